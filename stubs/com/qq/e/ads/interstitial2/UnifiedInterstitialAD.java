package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import standin.AdStandIn;

/** Stand-in for a GDT interstitial (standin.AdStandIn): a dialog with a word; closing it closes the ad. */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean received;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStandIn.post(() -> {
            if (AdStandIn.loads(posId)) {
                received = true;
                listener.onADReceive();
            } else {
                listener.onNoAD(new AdError(5004, "no ad for pos id"));
            }
        });
    }

    public void show() {
        if (!received) return;
        AdStandIn.showDialog(activity, "广点通插屏广告", listener::onADClicked, listener::onADClosed);
        listener.onADOpened();
        listener.onRenderSuccess();
        listener.onADExposure();
    }
}
