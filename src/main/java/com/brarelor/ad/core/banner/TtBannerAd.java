/*
 * Requests one express banner from the TT SDK, renders it, and places the rendered view in the
 * container held by BaseRealAd. Control passes from onLoadAd through the load callback to
 * bindAdListener, which wires the render and dislike callbacks before render() is called. A
 * successful render fills the container, while a load or render failure goes to handleError. The
 * loaded ad is kept in a field so onDestroy can release it.
 */
package com.brarelor.ad.core.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.brarelor.ad.util.AdDeviceUtil;
import com.brarelor.adshell.adcore.BaseRealAd;
import com.brarelor.adshell.debug.AdLog;
import com.brarelor.adshell.http.ADDataBean;

import java.util.List;

/**
 * 横幅广告
 * 字节广告
 */
public class TtBannerAd extends BaseRealAd {
    /**
     * Holds the most recently loaded ad, replaced on each successful load and released in
     * onDestroy.
     */
    private TTNativeExpressAd ad;

    public TtBannerAd(final ADDataBean.ListAd data) {
        super(data);
    }

    @Override
    public void onLoadAd(final Activity activity) {
        // This is checked before the activity, so an uninitialised SDK reports an error even when
        // the activity is finishing.
        if (!TTAdSdk.isInitSuccess()) {
            handleError();
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mAdContainer == null) {
            handleError();
            return;
        }
        // Width in dp is the screen width minus 40, and height is width divided by 6.4. For
        // example, a 360dp screen gives 320x50.
        float expressViewWidth = AdDeviceUtil.px2dp(activity, AdDeviceUtil.getScreenWidth(activity)) - 40;
        float expressViewHeight = (float) (expressViewWidth / 6.4);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPlaceId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        TTAdNative bannerAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        bannerAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(final int code, final String message) {
                AdLog.d("TtBannerAd error : " + message);
                handleError();
            }

            @Override
            public void onNativeExpressAdLoad(final List<TTNativeExpressAd> ads) {

                // An empty result is a failed load.
                if (ads == null || ads.size() == 0) {
                    handleError();
                    return;
                }
                AdLog.d("TtBannerAd onNativeExpressAdLoad : " + ads.size());
                // Only the first ad is used, matching the setAdCount(1) request.
                ad = ads.get(0);
                // Listeners are attached before render() so the render callbacks are in place when
                // rendering reports back.
                bindAdListener(ad, activity, mAdContainer);
                ad.render();
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad, Activity activity, ViewGroup expressContainer) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            // Clicks and impressions are only logged here; no base-class handler is called for
            // them.
            @Override
            public void onAdClicked(final View view, final int type) {
                AdLog.d("TtBannerAd onAdClicked : " + type);
            }

            @Override
            public void onAdShow(final View view, final int type) {
                AdLog.d("TtBannerAd onAdShow : " + type);
            }

            @Override
            public void onRenderFail(final View view, final String msg, final int code) {
                AdLog.d("TtBannerAd onRenderFail : " + msg);
                handleError();
            }

            @Override
            public void onRenderSuccess(final View view, final float width, final float height) {
                AdLog.d("TtBannerAd onRenderSuccess : " + width);
                // The rendered view replaces whatever the container held before.
                expressContainer.removeAllViews();
                expressContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, activity, expressContainer);
    }

    private void bindDislike(TTNativeExpressAd ad, Activity activity, ViewGroup expressContainer) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Choosing a dislike reason only empties the container; no base-class handler is
                // called, so no dismissal is reported.
                expressContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {

            }
        });
    }

    @Override
    public void onDestroy() {
        // This stays null until a load succeeds, so destroying before that does nothing.
        if (ad != null) {
            ad.destroy();
        }
    }
}
