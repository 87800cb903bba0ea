package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.AdStandIn;

/**
 * Stand-in for a GDT splash ad (standin.AdStandIn): fetchAndShowIn shows a word with a skip word in
 * the container; skip, or 5 s on screen, dismisses it.
 */
public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private boolean dismissed;

    /**
     * fetchDelay is ignored here; GDT uses it as the fetch timeout.
     */
    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        AdStandIn.post(() -> {
            if (!AdStandIn.loads(posId)) {
                listener.onNoAD(new AdError(5004, "no ad for pos id"));
                return;
            }
            listener.onADLoaded(System.currentTimeMillis() + 60_000);
            container.removeAllViews();
            container.addView(AdStandIn.adView(activity, "广点通开屏广告", listener::onADClicked, "跳过",
                    this::dismiss));
            listener.onADPresent();
            listener.onADExposure();
            AdStandIn.postDelayed(this::dismiss, 5000);
        });
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}
