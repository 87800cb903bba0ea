/*
 * Requests one TTAdSdk express (template) feed ad sized to mWidth by mHeight and shows it inside
 * mAdContainer. onLoadAd checks its preconditions, can resize the container, and starts the load.
 * The load callback keeps the first returned ad, attaches interaction and dislike listeners, and
 * then calls render(). A successful render moves the ad view into the container. Load failures,
 * empty results and render failures all go to handleError, while clicks, exposures and dislikes
 * are reported through the base class with the source tag "csj".
 */
package com.brarelor.ad.core.newstemplate;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.brarelor.adshell.adcore.BaseRealAd;
import com.brarelor.adshell.debug.AdLog;
import com.brarelor.adshell.http.ADDataBean;
import com.brarelor.baselib.device.DeviceUtil;

import java.util.List;

/**
 * 穿山甲信息流模板广告
 */
public class TTTemplateAd extends BaseRealAd {

    /**
     * Holds the first ad from the most recent successful load; it is replaced by each later load
     * and is only assigned inside the load callback.
     */
    private TTNativeExpressAd nativeExpressAd;

    public TTTemplateAd(ADDataBean.ListAd adData) {
        super(adData);
    }

    @Override
    public void onLoadAd(Activity activity) {
        // An uninitialised SDK is reported as an error, but the two checks below return silently,
        // so the base class gets no callback when the activity is gone or there is no container.
        if (!TTAdSdk.isInitSuccess()) {
            handleError();
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (mAdContainer == null) {
            return;
        }
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Resizing only runs when the parent is a LinearLayout, because the cast to
        // LinearLayout.LayoutParams depends on that parent type; the values are converted from
        // mWidth and mHeight through DeviceUtil.dip2px.
        if (isCheckParentWidth && mAdContainer.getParent() != null && mAdContainer.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAdContainer.getLayoutParams();
            layoutParams.width = DeviceUtil.dip2px(activity, mWidth);
            layoutParams.height = DeviceUtil.dip2px(activity, mHeight);
        }

        // The AdSlot below reuses mWidth and mHeight as given, without conversion, as the accepted
        // express view size, and asks for exactly one ad.
        AdLog.d("TT NewsTemplate  mWidth:" + mWidth + ", mHeight: " + mHeight);

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPlaceId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(mWidth, mHeight)
                .build();
        //请求广告信息
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // 请求失败
            @Override
            public void onError(int code, String message) {
                AdLog.d("TT NewsTemplate onError code:" + code + ", message: " + message);
                handleError();
            }

            //请求成功
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list counts as a failed load, whereas a null first element below
                // ends the flow with no callback at all.
                if (list == null || list.size() <= 0) {
                    handleError();
                    return;
                }
                //获取返回的第一条ad
                nativeExpressAd = list.get(0);
                if (nativeExpressAd == null) {
                    return;
                }
                //设置广告互动监听回调
                nativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    // Exposure and click are forwarded with "csj", the same key IceSplashAdLoader
                    // uses to choose the TTAdSdk implementation.
                    @Override
                    public void onAdClicked(View view, int type) {
                        //模板广告被点击事件
                        AdLog.d("TT NewsTemplate onAdClicked");
                        handleAdClicked("csj");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        //模板广告曝光回调事件
                        AdLog.d("TT NewsTemplate onAdShow");
                        handleAdShow("csj");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        //模板广告渲染失败回调事件
                        AdLog.d("TT NewsTemplate onRenderFail");
                        handleError();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        AdLog.d("TT NewsTemplate onRenderSuccess");

                        // handleTemplateAdRender receives the view before it is attached. The view
                        // is then detached from any current parent, because a view with a parent
                        // cannot be added to another ViewGroup. Exceptions here are only printed,
                        // so they never reach handleError.
                        handleTemplateAdRender(view);
                        //模板广告渲染成功回调事件
                        try {
                            if(view.getParent()!=null) {
                                ((ViewGroup)view.getParent()).removeAllViews();
                            }
                            if(mAdContainer!=null) {
                                mAdContainer.setVisibility(View.VISIBLE);
                                mAdContainer.removeAllViews();
                                mAdContainer.addView(view);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
                // The dislike dialog is bound to the activity passed to onLoadAd. Choosing a
                // reason empties and hides the container before reporting the dismiss.
                nativeExpressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                        //可忽略回调
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        if(mAdContainer!=null) {
                            mAdContainer.removeAllViews();
                            mAdContainer.setVisibility(View.GONE);
                        }
                        handleAdDismiss("csj");
                    }

                    @Override
                    public void onCancel() {
                        //可忽略回调
                    }
                });
                // render() is called only after both listeners are set, so its outcome reaches
                // onRenderSuccess or onRenderFail.
                nativeExpressAd.render();
            }
        });
    }
    @Override
    public void onDestroy() {
    }

}
