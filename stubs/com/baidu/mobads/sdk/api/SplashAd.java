package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

import standin.AdStandIn;

/** Stand-in for a Baidu splash ad (standin.AdStandIn): a word with a skip word; skip or 5 s dismisses. */
public class SplashAd {
    private final Context context;
    private final String adPlaceId;
    private final SplashInteractionListener listener;
    private boolean done;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters,
                    SplashInteractionListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void loadAndShow(ViewGroup container) {
        AdStandIn.post(() -> {
            if (!AdStandIn.loads(adPlaceId)) {
                listener.onAdFailed("no ad for place id");
                return;
            }
            listener.onADLoaded();
            listener.onAdCacheSuccess();
            container.removeAllViews();
            container.addView(AdStandIn.adView(context, "百度开屏广告", listener::onAdClick, "跳过", this::dismiss));
            listener.onAdPresent();
            AdStandIn.postDelayed(this::dismiss, 5000);
        });
    }

    private void dismiss() {
        if (!done) {
            done = true;
            listener.onAdDismissed();
        }
    }

    public void destroy() {
        done = true;
    }
}
