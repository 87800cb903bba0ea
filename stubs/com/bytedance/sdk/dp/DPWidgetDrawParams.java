package com.bytedance.sdk.dp;

import android.view.View;

/** Stand-in for the DP draw (short video) widget settings. */
public class DPWidgetDrawParams {
    IDPDrawListener listener;
    IDPAdListener adListener;

    private DPWidgetDrawParams() {
    }

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams adOffset(int offset) {
        return this;
    }

    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener onClose) {
        return this;
    }

    public DPWidgetDrawParams scene(String scene) {
        return this;
    }

    public DPWidgetDrawParams listener(IDPDrawListener listener) {
        this.listener = listener;
        return this;
    }

    public DPWidgetDrawParams adListener(IDPAdListener adListener) {
        this.adListener = adListener;
        return this;
    }
}
