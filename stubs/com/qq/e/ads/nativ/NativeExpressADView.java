package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdStandIn;

/** Stand-in for a GDT express ad view: render() fills it with a word and a close word. */
public class NativeExpressADView extends FrameLayout {
    /** The price level of a bidding ad; the stand-in does no bidding, so it has none. */
    public final String eCPMLevel = "";
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public void render() {
        removeAllViews();
        addView(AdStandIn.adView(getContext(), "广点通信息流广告", () -> listener.onADClicked(this), "关闭",
                () -> listener.onADClosed(this)));
        AdStandIn.post(() -> listener.onRenderSuccess(this));
    }

    public void destroy() {
        removeAllViews();
    }
}
