package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.AdStandIn;

/**
 * Stand-in for a Pangle splash ad: a view with a skip word. It reports its show once attached, a skip
 * when the skip word is clicked, and its time over 5 s after it shows.
 */
public final class TTSplashAd {
    private final View splashView;
    private AdInteractionListener listener;
    private boolean over;

    TTSplashAd(Context context) {
        splashView = AdStandIn.adView(context, "穿山甲开屏广告", () -> {
            if (listener != null) listener.onAdClicked(getSplashView(), 1);
        }, "跳过", () -> finish(true));
        splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onAdShow(v, 1);
                AdStandIn.postDelayed(() -> finish(false), 5000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void finish(boolean skipped) {
        if (over || listener == null) return;
        over = true;
        if (skipped) listener.onAdSkip();
        else listener.onAdTimeOver();
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
