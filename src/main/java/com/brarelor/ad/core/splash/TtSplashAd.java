/*
 * Loads a TTAdSdk splash ad and puts its splash view into mAdContainer. It uses a fixed 1080 by
 * 1920 accepted size and passes 3500 as the load call's timeout argument. A missing SDK
 * initialisation, container or placement id, as well as errors, timeouts, a null ad or a view that
 * cannot be shown, are all reported through handleError. Clicks and shows are reported with "csj",
 * and both skip and countdown end are reported as a dismiss.
 */
package com.brarelor.ad.core.splash;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.brarelor.adshell.adcore.BaseRealAd;
import com.brarelor.adshell.http.ADDataBean;
import com.brarelor.baselib.debug.DebugLog;

/**
 * 穿山甲开屏广告，TTAdSdk 初始化成功后才会加载
 */
public class TtSplashAd extends BaseRealAd {

    public TtSplashAd(ADDataBean.ListAd adData) {
        super(adData);
    }

    @Override
    public void onLoadAd(Activity activity) {
        DebugLog.d("TT SplashAd isInitSuccess : " + TTAdSdk.isInitSuccess());
        // Unlike the checks below, a finishing activity returns silently without reporting an
        // error.
        if (!TTAdSdk.isInitSuccess()) {
            handleError();
            return;
        }
        if (activity == null || activity.isFinishing()) return;
        if (mAdContainer == null) {
            handleError();
            return;
        }
        if (mPlaceId == null) {
            handleError();
            return;
        }
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(mPlaceId).setExpressViewAcceptedSize(1080, 1920).build();
        DebugLog.d("TT SplashAd load : " + mPlaceId);
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                DebugLog.d("TT SplashAd onError code : " + code + " message: " + message);
                handleError();
            }

            // A timeout is treated the same as a load error.
            @Override
            public void onTimeout() {
                //开屏广告加载超时回调
                DebugLog.d("TT SplashAd onTimeout");
                handleError();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                DebugLog.d("TT SplashAd onSplashAdLoad");
                //开屏广告加载成功回调
                if (ad == null) {
                    handleError();
                    return;
                }
                View splashView = ad.getSplashView();
                // onAdSkip and onAdTimeOver both map to handleAdDismiss, so the base class cannot
                // tell a skipped splash from one that ran to the end.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        //开屏广告点击事件回调
                        DebugLog.d("TT SplashAd onAdClicked");
                        handleAdClicked("csj");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        //开屏广告曝光回调
                        DebugLog.d("TT SplashAd onAdShow");
                        handleAdShow("csj");
                    }

                    @Override
                    public void onAdSkip() {
                        //开屏广告跳过回调
                        DebugLog.d("TT SplashAd onAdSkip");
                        handleAdDismiss("csj");
                    }

                    @Override
                    public void onAdTimeOver() {
                        //开屏广告结束回调
                        DebugLog.d("TT SplashAd onAdTimeOver");
                        handleAdDismiss("csj");
                    }

                });
                // The load result arrives asynchronously, so the activity is checked again here
                // because it may have started finishing since onLoadAd.
                boolean isActivityRunning = true;
                if (activity != null && activity.isFinishing()) {
                    isActivityRunning = false;
                }
                // The view is added only if the ad supplied a view, the container still exists and
                // the activity is running; otherwise the loaded ad is reported as an error.
                if (splashView != null && mAdContainer != null && isActivityRunning) {
                    mAdContainer.removeAllViews();
                    mAdContainer.addView(splashView);
                } else {
                    handleError();
                }
            }
        }, 3500);
    }

    @Override
    public void onDestroy() {

    }
}
