/*
 * Loads a Baidu banner into the container held by BaseRealAd and forwards the SDK's listener
 * events to the base handlers tagged "baidu". The AdView is sized from the screen's shorter side
 * and attached at once. The SDK then fills it and reports readiness, show, click, failure and
 * close through the listener.
 */
package com.brarelor.ad.core.banner;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;
import com.brarelor.adshell.adcore.BaseRealAd;
import com.brarelor.adshell.http.ADDataBean;

import org.json.JSONObject;

/**
 * 横幅广告
 * 百度广告实现
 */
public class BaiduBannerAd extends BaseRealAd {
    public BaiduBannerAd(final ADDataBean.ListAd data) {
        super(data);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onLoadAd(final Activity activity) {
        // A finishing activity returns silently, while a missing container is reported as an
        // error.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mAdContainer == null) {
            handleError();
            return;
        }

        AdView adView = new AdView(activity, mPlaceId);
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdReady(AdView adView) {
                // The AdView itself is passed to the base render handler, because it is already in
                // the container.
                handleTemplateAdRender(adView);
            }

            @Override
            public void onAdSwitch() {

            }

            @Override
            public void onAdShow(JSONObject jsonObject) {
                handleAdShow("baidu");
            }

            @Override
            public void onAdClick(JSONObject json) {
                handleAdClicked("baidu");
            }

            @Override
            public void onAdFailed(String reason) {
                handleError();
            }

            @Override
            public void onAdClose(JSONObject json) {
                handleAdDismiss("baidu");
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Width is the shorter screen side and height is 3/20 of it, so the size is the same in
        // either orientation. For example, 1080x2400 gives 1080x162 pixels.
        int smallSide = Math.min(dm.widthPixels,dm.heightPixels);
        int adHeight = smallSide*3/20;
        ViewGroup.LayoutParams adLP = new ViewGroup.LayoutParams(smallSide, adHeight);

        // Clearing first keeps a single banner in the container when a load is repeated.
        mAdContainer.removeAllViews();
        mAdContainer.addView(adView,adLP);

    }
}
