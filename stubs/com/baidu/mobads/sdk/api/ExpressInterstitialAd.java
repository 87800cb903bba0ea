package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import standin.AdStandIn;

/** Stand-in for a Baidu interstitial (standin.AdStandIn): no ad for an empty id; shown as a dialog. */
public class ExpressInterstitialAd {
    private final Context context;
    private final String adPlaceId;
    private ExpressInterstitialListener listener;
    private boolean ready;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdStandIn.post(() -> {
            if (AdStandIn.loads(adPlaceId)) {
                ready = true;
                listener.onADLoaded();
            } else {
                listener.onNoAd(3040, "no ad for place id");
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        AdStandIn.showDialog((Activity) context, "百度插屏广告", listener::onAdClick, listener::onAdClose);
        listener.onADExposed();
    }
}
