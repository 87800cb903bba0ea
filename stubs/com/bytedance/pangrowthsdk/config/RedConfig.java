package com.bytedance.pangrowthsdk.config;

import com.bytedance.pangrowthsdk.luckycat.api.basic.log.ILogService;
import com.bytedance.pangrowthsdk.luckycat.api.basic.login.IAccountService;

/**
 * Stand-in for the Pangrowth SDK's red-packet config: the app id, the app's sign-in and log services,
 * and whether the new-user red packet pops up by itself.
 */
public final class RedConfig {
    private final String mAppId;
    private final IAccountService accountService;
    private final ILogService logService;
    private final RedPacketConfig redPacketConfig;

    public RedConfig(String appId, IAccountService accountService, ILogService logService,
                     RedPacketConfig redPacketConfig) {
        this.mAppId = appId;
        this.accountService = accountService;
        this.logService = logService;
        this.redPacketConfig = redPacketConfig;
    }

    public String getmAppId() {
        return mAppId;
    }

    public IAccountService getAccountService() {
        return accountService;
    }

    public ILogService getLogService() {
        return logService;
    }

    public RedPacketConfig getRedPacketConfig() {
        return redPacketConfig;
    }

    public static final class RedPacketConfig {
        private final boolean autoShowRedPacket;

        public RedPacketConfig(boolean autoShowRedPacket) {
            this.autoShowRedPacket = autoShowRedPacket;
        }

        public boolean autoShowRedPacket() {
            return autoShowRedPacket;
        }
    }

    /** What happens to the red-packet dialog asked for by showRedDialog. */
    public interface IRedDialogCallback {
        enum Reason { SHOWN_BEFORE, DONE_BEFORE, NO_ACTIVITY }

        void notShow(Reason reason);

        void onShow();

        void onOkClick();

        void onCloseClick();

        void onDismiss();
    }
}
