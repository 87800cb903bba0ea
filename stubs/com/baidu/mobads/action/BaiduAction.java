package com.baidu.mobads.action;

/** Stand-in for Baidu's conversion-action SDK: it reports nothing, so its switches have no effect. */
public final class BaiduAction {
    private BaiduAction() {
    }

    public static void setPrivacyStatus(int status) {
    }

    public static void enableClip(boolean enabled) {
    }
}
