/*
 * Loads a Baidu express interstitial for the slot id in the inherited mPlaceId and shows it as
 * soon as it loads. The SDK's callbacks are turned into the base class's show, click, dismiss and
 * error reports, and the source-taking handlers get "baidu". onLoadAd builds the ad, attaches one
 * listener and only then calls load. The ad object lives only in onLoadAd and the listener, and
 * onDestroy has nothing to release.
 */
package com.brarelor.ad.core.table;

import android.app.Activity;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.brarelor.adshell.adcore.BaseRealAd;
import com.brarelor.adshell.http.ADDataBean;
import com.brarelor.baselib.debug.DebugLog;

public class BaiduTableAd extends BaseRealAd {
    public BaiduTableAd(ADDataBean.ListAd data) {
        super(data);
    }

    @Override
    public void onLoadAd(Activity activity) {
        // A missing or finishing activity ends the request without calling handleError, so no
        // failure is reported for it.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // A null slot id also returns silently, before any SDK object is created.
        if (mPlaceId == null) {
            return;
        }

        ExpressInterstitialAd interstitialAd = new ExpressInterstitialAd(activity, mPlaceId);
        // The listener captures the local interstitialAd, so onADLoaded checks and shows that same
        // instance.
        interstitialAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onNoAd(int code, String message) {
                // A no-fill result is reported exactly like a failed load, just without the log
                // line.
                handleError();
            }

            @Override
            public void onAdFailed(int code, String message) {
                //ad failed to load
                DebugLog.e("BaiduTable", "onAdFailed" + message);
                handleError();
            }

            // Caching and video download events carry no outcome here; the ad is shown on load,
            // not on cache.
            @Override
            public void onAdCacheFailed() {
            }

            @Override
            public void onADLoaded() {
                //ad loaded, show it right away
                DebugLog.e("BaiduTable", "onADLoaded");
               // The ad is shown only if the SDK reports it ready; otherwise the load has failed.
               if (interstitialAd.isReady()) {
                   interstitialAd.show();
               } else {
                   handleError();
               }
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }

            @Override
            public void onAdCacheSuccess() {
            }

            @Override
            public void onAdClick() {
                //click the ad.
                DebugLog.e("BaiduTable", "onAdClick");
                handleAdClicked("baidu");
            }

            @Override
            public void onAdClose() {
                // ad is closed
                DebugLog.e("BaiduTable", "onAdDismissed");
                handleAdDismiss("baidu");
            }

            @Override
            public void onADExposed() {
                // ad has been displayed
                DebugLog.e("BaiduTable", "onADExposed");
                handleAdShow("baidu");
            }

            // A failed exposure is reported with handleError, the same as a load failure.
            @Override
            public void onADExposureFailed() {
                // ad could not be displayed
                DebugLog.e("BaiduTable", "onAdFailed");
                handleError();
            }

            @Override
            public void onLpClosed() {
            }
        });
        // The listener is set before load so that every result of this request reaches it.
        interstitialAd.load();
        DebugLog.e("BaiduTable", "onLoadAd");
    }

    @Override
    public void onDestroy() {

    }
}
