/*
 * Loads an ad through a lazily created, reused wrapper and relays each callback to an optional
 * caller listener, logging clicks and dismissals as "ad_table" statistic events first. Unlike
 * SimpleBannerAd, it supplies no sub-ad list and calls the wrapper's plain loadAd. destroy
 * releases the wrapper only if a load created one.
 */
package com.brarelor.ad.simplead;

import android.app.Activity;
import android.view.View;

import com.brarelor.ad.IceNormalAd;
import com.brarelor.adshell.adcore.AdParams;
import com.brarelor.adshell.adcore.IceAdListener;
import com.brarelor.baselib.statistic.StatisticUtils;

public class SimpleTableAd {

    IceNormalAd mTableAd;

    public void load(Activity context, AdParams adParams, IceAdListener listener) {
        if (mTableAd == null) {
            mTableAd = new IceNormalAd();
        }
        // A new wrapping listener is passed on every load, and its null checks let callers omit
        // their own listener.
        mTableAd.loadAd(context, adParams, new IceAdListener() {
            @Override
            public void onError() {
                if (listener != null)
                    listener.onError();
            }

            @Override
            public void onAdClicked(String platform) {
                StatisticUtils.onUMEvent("ad_table", platform, "click");
                if (listener != null)
                    listener.onAdClicked(platform);
            }

            @Override
            public void onAdShow(String platform) {
                if (listener != null)
                    listener.onAdShow(platform);
            }

            @Override
            public void onAdDismiss(String platform) {
                StatisticUtils.onUMEvent("ad_table", platform, "dismiss");
                if (listener != null)
                    listener.onAdDismiss(platform);
            }

            @Override
            public void onTemplateAdRender(View view) {
                if (listener != null)
                    listener.onTemplateAdRender(view);
            }
        });
    }

    public void destroy(){
        if (mTableAd != null){
            mTableAd.destroy();
        }
    }

}
