package com.bytedance.sdk.dp;

/** Stand-in for the DP news widget settings: the stand-in widget uses the listeners. */
public class DPWidgetNewsParams {
    IDPNewsListener listener;
    IDPAdListener adListener;

    private DPWidgetNewsParams() {
    }

    public static DPWidgetNewsParams obtain() {
        return new DPWidgetNewsParams();
    }

    /**
     * Dropped here, unlike the SDK; only the listeners reach the widget.
     */
    public DPWidgetNewsParams allowDetailScreenOn(boolean allow) {
        return this;
    }

    public DPWidgetNewsParams allowDetailShowLock(boolean allow) {
        return this;
    }

    public DPWidgetNewsParams offscreenPageLimit(int limit) {
        return this;
    }

    public DPWidgetNewsParams channelCategory(String category) {
        return this;
    }

    public DPWidgetNewsParams padding(int padding) {
        return this;
    }

    public DPWidgetNewsParams scene(String scene) {
        return this;
    }

    public DPWidgetNewsParams listener(IDPNewsListener listener) {
        this.listener = listener;
        return this;
    }

    public DPWidgetNewsParams adListener(IDPAdListener adListener) {
        this.adListener = adListener;
        return this;
    }
}
