package com.beizi.fusion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import standin.AdStandIn;

/**
 * Stand-in for a BeiZi splash ad (standin.AdStandIn): loadAd answers loaded or failed; show puts a
 * word with a skip word in the container; skip, or the total time on screen, closes it.
 */
public class SplashAd {
    private final Context context;
    private final String adUnitId;
    private final AdListener listener;
    private final long totalTime;
    private boolean closed;

    public SplashAd(Context context, View skipView, String adUnitId, AdListener listener, long totalTime) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.totalTime = totalTime;
    }

    public interface SplashClickEyeListener {
        void onSplashClickEyeAnimationFinish();

        void isSupportSplashClickEye(boolean isSupport);
    }

    public void loadAd(int widthDp, int heightDp) {
        AdStandIn.post(() -> {
            if (AdStandIn.loads(adUnitId)) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(-1);
            }
        });
    }

    public void setSplashClickEyeListener(SplashClickEyeListener listener) {
        listener.isSupportSplashClickEye(false);
    }

    public void show(ViewGroup container) {
        container.removeAllViews();
        container.addView(AdStandIn.adView(context, "倍孜开屏广告", listener::onAdClicked, "跳过", this::close));
        listener.onAdShown();
        AdStandIn.postDelayed(this::close, totalTime);
    }

    private void close() {
        if (!closed) {
            closed = true;
            listener.onAdClosed();
        }
    }

    public void cancel(Context context) {
        closed = true;
    }
}
