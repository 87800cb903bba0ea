package com.bytedance.pangrowthsdk;

import com.bytedance.pangrowthsdk.config.PangrowthConfig;

/** Stand-in for the Pangrowth SDK's holder of the config given to PangrowthSDK.init. */
public final class PangrowthManager {
    private static final PangrowthManager INSTANCE = new PangrowthManager();
    private volatile PangrowthConfig pangrowthConfig;

    public static PangrowthManager getInstance() {
        return INSTANCE;
    }

    public PangrowthConfig getPangrowthConfig() {
        return pangrowthConfig;
    }

    void setPangrowthConfig(PangrowthConfig config) {
        pangrowthConfig = config;
    }
}
