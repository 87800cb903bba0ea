package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle constants the app names. */
public final class TTAdConstant {
    private TTAdConstant() {
    }

    public enum RitScenes {
        HOME_OPEN_BONUS
    }
}
