package com.bytedance.pangrowthsdk;

import android.content.Context;

import com.bytedance.pangrowthsdk.config.PangrowthConfig;
import com.bytedance.pangrowthsdk.luckycat.api.mode.PangrowthAccount;
import com.bytedance.ug.product.luckycat.impl.config.LuckyCatToBConfigManager;

/** Stand-in for the Pangrowth SDK entry: keeps the app context, the config and the signed-in account. */
public final class PangrowthSDK {
    private PangrowthSDK() {
    }

    public static void init(Context context, PangrowthConfig config) {
        LuckyCatToBConfigManager.getInstance().setAppContext(context.getApplicationContext());
        PangrowthManager.getInstance().setPangrowthConfig(config);
    }

    public static void updateAccount(PangrowthAccount account) {
        LuckyCatToBConfigManager.getInstance().setAccount(account);
    }
}
