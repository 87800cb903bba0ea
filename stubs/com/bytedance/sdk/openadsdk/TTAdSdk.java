package com.bytedance.sdk.openadsdk;

import android.content.Context;

import standin.AdStandIn;

/** Stand-in for the Pangle (CSJ) ad SDK: see standin.AdStandIn. Init succeeds for a non-empty app id. */
public final class TTAdSdk {
    private static boolean initSuccess;
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        initSuccess = AdStandIn.loads(config.getAppId());
        if (initSuccess) {
            callback.success();
        } else {
            callback.fail(4000, "app id is empty");
        }
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
