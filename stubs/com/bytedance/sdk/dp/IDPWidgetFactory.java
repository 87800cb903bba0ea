package com.bytedance.sdk.dp;

/** Stand-in for the DP widget factory. */
public final class IDPWidgetFactory {
    IDPWidgetFactory() {
    }

    public IDPWidget createNewsTabs(DPWidgetNewsParams params) {
        return new DPWidget("news", params.listener, params.adListener);
    }

    public IDPWidget createNewsOneTab(DPWidgetNewsParams params) {
        return new DPWidget("news", params.listener, params.adListener);
    }

    public IDPWidget createDraw(DPWidgetDrawParams params) {
        return new DPWidget("draw", params.listener, params.adListener);
    }
}
