/*
 * Loads a Baidu splash ad and shows it directly in mAdContainer through SplashAd.loadAndShow, with
 * fixed 1080 by 1920 request parameters. SDK listener events are translated into the base class
 * handlers, tagged "baidu": presentation maps to show, a click maps to clicked, dismissal or
 * landing-page close maps to dismiss, and failure maps to error. onDestroy releases the SplashAd
 * created by the last load.
 */
package com.brarelor.ad.core.splash;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.brarelor.adshell.adcore.BaseRealAd;
import com.brarelor.adshell.http.ADDataBean;
import com.brarelor.baselib.debug.DebugLog;

/**
 * 百度开屏广告
 */
public class BaiduSplashAd extends BaseRealAd {

    private SplashAd splashAd;

    public BaiduSplashAd(ADDataBean.ListAd ads) {
        super(ads);
    }

    @Override
    public void onLoadAd(Activity activity) {
        DebugLog.d("BaiduSplash", "onLoadAd mPlaceId : " + mPlaceId);
        // A finishing activity or a missing container ends the load silently; only a null mPlaceId
        // is reported as an error.
        if (activity == null || activity.isFinishing()) return;
        if (mAdContainer == null) return;
        RequestParameters requestParameters = new RequestParameters.Builder().setHeight(1920).setWidth(1080).build();
        if (mPlaceId == null) {
            handleError();
            return;
        }
        SplashInteractionListener splashListener = new SplashInteractionListener() {
            /**
             * 曝光回调
             */
            @Override
            public void onAdPresent() {
                DebugLog.d("BaiduSplash", "onAdPresent");
                handleAdShow("baidu");
            }

            /**
             * 点击回调
             */
            @Override
            public void onAdClick() {
                DebugLog.d("BaiduSplash", "onAdClick");
                handleAdClicked("baidu");
            }

            @Override
            public void onAdDismissed() {
                //广告消失
                DebugLog.d("BaiduSplash", "onAdDismissed");
                // Both this callback and onLpClosed report a dismiss, so the base class can
                // receive the dismiss from either path.
                handleAdDismiss("baidu");
            }

            @Override
            public void onAdFailed(String reason) {
                DebugLog.d("BaiduSplash", "onAdFailed");
                handleError();
            }

            @Override
            public void onLpClosed() {
                //落地页关闭时按广告关闭处理
                DebugLog.d("BaiduSplash", "lp页面关闭");
                handleAdDismiss("baidu");
            }

            @Override
            public void onADLoaded() {
                // Load and cache events are only logged; presentation and failure alone drive the
                // base class state.
                DebugLog.d("BaiduSplash", "onADLoaded");
            }

            @Override
            public void onAdCacheSuccess() {
                DebugLog.d("BaiduSplash", "onAdCacheSuccess");
            }

            @Override
            public void onAdCacheFailed() {
                DebugLog.d("BaiduSplash", "onAdCacheFailed");
            }
        };
        // 创建开屏对象
        splashAd = new SplashAd(activity, mPlaceId, requestParameters, splashListener);
        // 拉取开屏广告并展示在容器中
        splashAd.loadAndShow(mAdContainer);
    }

    @Override
    public void onDestroy() {
        // splashAd stays null when onLoadAd returned early, so destroy runs only for an ad that
        // was actually created.
        if (splashAd != null) {
            splashAd.destroy();
        }
    }
}
