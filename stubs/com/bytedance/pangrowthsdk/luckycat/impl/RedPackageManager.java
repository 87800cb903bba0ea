package com.bytedance.pangrowthsdk.luckycat.impl;

import com.bytedance.pangrowthsdk.PangrowthManager;
import com.bytedance.pangrowthsdk.config.PangrowthConfig;
import com.bytedance.pangrowthsdk.config.RedConfig;

/** Stand-in for the Pangrowth SDK's red-packet manager: the red config from PangrowthSDK.init (null before). */
public final class RedPackageManager {
    private RedPackageManager() {
    }

    public static RedConfig getRedConfig() {
        PangrowthConfig config = PangrowthManager.getInstance().getPangrowthConfig();
        return config == null ? null : config.getRedConfig();
    }
}
