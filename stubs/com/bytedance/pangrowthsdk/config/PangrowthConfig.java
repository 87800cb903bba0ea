package com.bytedance.pangrowthsdk.config;

/** Stand-in for the Pangrowth SDK config: only the red-packet part is used. */
public final class PangrowthConfig {
    private final RedConfig redConfig;

    public PangrowthConfig(RedConfig redConfig) {
        this.redConfig = redConfig;
    }

    public RedConfig getRedConfig() {
        return redConfig;
    }
}
