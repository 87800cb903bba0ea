/*
 * Requests one ad through TTAdSdk and shows it once it is ready, in one of two forms chosen by the
 * inherited isNewTable flag: a full-screen video ad or an express interstitial. Both paths use one
 * AdSlot built from mPlaceId and a square size. They report through handleError, handleAdShow,
 * handleAdClicked and handleAdDismiss, with "csj" as the source. The full-screen ad is held only
 * between its load and cache callbacks, while the express ad stays referenced until onDestroy
 * destroys it.
 */
package com.brarelor.ad.core.table;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.brarelor.ad.util.AdDeviceUtil;
import com.brarelor.adshell.adcore.BaseRealAd;
import com.brarelor.adshell.debug.AdLog;
import com.brarelor.adshell.http.ADDataBean;
import com.brarelor.baselib.debug.DebugLog;

import java.util.List;

public class TtTableAd extends BaseRealAd {
    /**
     * Set in onFullScreenVideoAdLoad and cleared in onFullScreenVideoCached right after it is
     * shown.
     */
    private TTFullScreenVideoAd mFullScreenVideoAd;
    /**
     * The first ad of the express batch, held so onRenderSuccess can show it and onDestroy can
     * release it.
     */
    private TTNativeExpressAd mExpressInterstitialAd;

    public TtTableAd(ADDataBean.ListAd data) {
        super(data);
    }

    @Override
    public void onLoadAd(Activity activity) {
        // An uninitialized SDK is reported as an error, unlike a missing activity below, which
        // returns without a report.
        if (!TTAdSdk.isInitSuccess()) {
            handleError();
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int width = AdDeviceUtil.getScreenWidth(activity);
        // widthDp is the screen width in dp minus 40; for example, if px2dp turns the width into
        // 360, the express view is requested at 320 by 320 dp.
        int widthDp = AdDeviceUtil.px2dp(activity, width) - 40;
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative ttAdNative = adManager.createAdNative(activity);

        DebugLog.d("TT tableAd ID:" + mPlaceId);

        // The accepted size is square, 500 by 500 dp on the full-screen path and widthDp by
        // widthDp otherwise; setAdCount(1) asks for a single ad, which the express path reads as
        // ads.get(0).
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPlaceId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setOrientation(1)
                .setExpressViewAcceptedSize(isNewTable ? 500 : widthDp, isNewTable ? 500 : widthDp) //期望模板广告view的size,单位dp
                .setAdLoadType(TTAdLoadType.LOAD)//推荐使用，用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载，方便后续为开发者优化相关策略
                .build();

        if (isNewTable) {// 全屏视频广告
            DebugLog.d("TT tableAd isNewTable ------------------->");
            // Loading only stores the ad and attaches its interaction listener; the video is shown
            // later, from onFullScreenVideoCached.
            ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    DebugLog.d("TT tableAd onError code:" + code + ", message: " + message);
                    handleError();

                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                    DebugLog.d("TT TableAd onFullScreenVideoAdLoad");
                    mFullScreenVideoAd = ttFullScreenVideoAd;
                    // Of these interaction events only onAdClose reaches the base class, as a
                    // dismiss; show, bar click, completion and skip are just logged.
                    mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            AdLog.d("TtTableAd Callback --> FullVideoAd show");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            AdLog.d("TtTableAd Callback --> FullVideoAd bar click");
                        }

                        @Override
                        public void onAdClose() {
                            AdLog.d("TtTableAd Callback --> FullVideoAd close");
                            handleAdDismiss("csj");

                        }

                        @Override
                        public void onVideoComplete() {
                            AdLog.d("TtTableAd Callback --> FullVideoAd complete");
                        }

                        @Override
                        public void onSkippedVideo() {
                            AdLog.d("TtTableAd Callback --> FullVideoAd skipped");
                        }
                    });
                }

                @Override
                public void onFullScreenVideoCached() {
                    DebugLog.d("TT TableAd onFullScreenVideoCached");
                    // A null field means no ad was stored by the load callback or it was already
                    // shown, and both cases are reported as errors.
                    if (mFullScreenVideoAd != null) {
                        mFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.HOME_OPEN_BONUS, null);
                        // Clearing the field means each loaded ad is shown at most once; a
                        // repeated call of this method takes the error branch.
                        mFullScreenVideoAd = null;
                        // The show is reported right after showFullScreenVideoAd returns, not from
                        // the interaction listener's onAdShow.
                        handleAdShow("csj");
                    } else {
                        handleError();
                    }
                }

                // This overload does nothing; showing is handled only by the no-argument
                // onFullScreenVideoCached above.
                @Override
                public void onFullScreenVideoCached(final TTFullScreenVideoAd ttFullScreenVideoAd) {
                }
            });
        } else {// 插屏广告
            ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    AdLog.d("TT tableAd onError code:" + code + ", message: " + message);
                    handleError();
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null or empty list counts as no fill.
                    if (ads == null || ads.size() <= 0) {
                        AdLog.d("TT TableAd onNoAd");
                        handleError();
                        return;
                    }

                    mExpressInterstitialAd = ads.get(0);

                    // The ad is displayed only from onRenderSuccess below; a render failure
                    // arrives in onRenderFail and becomes an error.
                    mExpressInterstitialAd.render();
                    mExpressInterstitialAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdDismiss() {
                            AdLog.d("TT TableAd onAdDismiss");
                            handleAdDismiss("csj");
                        }

                        @Override
                        public void onAdClicked(View view, int type) {
                            AdLog.d("TT TableAd onAdClicked");
                            handleAdClicked("csj");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            AdLog.d("TT TableAd onAdShow");
                            handleAdShow("csj");
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            AdLog.d("TT TableAd onRenderFail");
                            handleError();
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            AdLog.d("TT TableAd onRenderSuccess");
                            // Shows in the activity captured from onLoadAd once rendering has
                            // finished.
                            mExpressInterstitialAd.showInteractionExpressAd(activity);
                        }
                    });
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        // Only the express ad is destroyed; the full-screen video is no longer referenced once it
        // has been shown.
        if (mExpressInterstitialAd != null) {
            mExpressInterstitialAd.destroy();
        }
    }
}
