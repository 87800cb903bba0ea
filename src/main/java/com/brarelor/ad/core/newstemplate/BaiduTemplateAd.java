/*
 * Requests a Baidu feed ad and shows the first response inside a BaiduTemplateView placed in the
 * base class's container. The load, failure, no-ad, click and landing-page-close callbacks feed
 * the BaseRealAd handlers tagged "baidu". The view's close button hides the container and reports
 * a dismissal. handleAdShow is called as soon as a non-empty list arrives, before the view is
 * built.
 */
package com.brarelor.ad.core.newstemplate;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.brarelor.adshell.adcore.BaseRealAd;
import com.brarelor.adshell.http.ADDataBean;
import com.brarelor.baselib.debug.DebugLog;
import com.brarelor.baselib.utils.Logger;

import java.util.List;

/**
 * 百度广告实现
 */
public class BaiduTemplateAd extends BaseRealAd {
    /**
     * Holds the view built for the latest response and is replaced on each load.
     */
    BaiduTemplateView baiduTemplateView;

    public BaiduTemplateAd(ADDataBean.ListAd data) {
        super(data);
    }


    @Override
    public void onDestroy() {

    }

    @Override
    public void onLoadAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A missing container returns silently, with no error reported.
        if (mAdContainer == null) {
            return;
        }
        BaiduNativeManager baiduNativeManager = new BaiduNativeManager(activity, mPlaceId);
        // 构造广告请求参数RequestParameters
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();
        // 调用loadFeedAd方法请求广告
        baiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.PortraitVideoAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A null or empty list is handled the same way as a failed load.
                if (list != null && list.size() > 0) {
                    DebugLog.d("Baidu TemplateAd","load ad");
                    handleAdShow("baidu");
                    try {
                        baiduTemplateView = new BaiduTemplateView(activity);
                        if (baiduTemplateView == null) {
                            return;
                        }
                        // Closing hides the whole container. The next successful load makes it
                        // visible again before adding the new view.
                        baiduTemplateView.setOnCloseClickListener(view -> {
                            mAdContainer.setVisibility(View.GONE);
                            handleAdDismiss("baidu");
                        });
                        if (baiduTemplateView.getParent() != null){
                            ((ViewGroup)baiduTemplateView.getParent()).removeView(baiduTemplateView);
                        }
                        NativeResponse nativeResponse = list.get(0);
                        XAdNativeResponse xAdNativeResponse = (XAdNativeResponse) nativeResponse;
                        // 调用setAdData方法绑定自定义View和素材
                        baiduTemplateView.setAdData(xAdNativeResponse);
                        mAdContainer.setVisibility(View.VISIBLE);
                        // Clearing keeps a single template view in the container.
                        mAdContainer.removeAllViews();
                        mAdContainer.addView(baiduTemplateView);
                        // The render handler receives the wrapper view after it has been added to
                        // the container.
                        handleTemplateAdRender(baiduTemplateView);
                        

                    } catch (Exception e) {
                        // Any exception while building the view is printed, and the load ends
                        // without a render or error call.
                        e.printStackTrace();
                    }
                } else {
                    DebugLog.d("Baidu TemplateAd","no ad");
                    handleError();
                }
            }

            @Override
            public void onNativeFail(int code, String message) {
                DebugLog.d("Baidu TemplateAd","error:" + message + ",code=" + code);
                handleError();
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onNoAd(int statusCode, String message) {
                Logger.INSTANCE.d("Baidu TemplateAd","onNoAd = " + message);
                handleError();
            }

            @Override
            public void onAdClick() {
                handleAdClicked("baidu");
            }

            @Override
            public void onLpClosed() {
                // Closing the landing page is also reported as a dismissal.
                handleAdDismiss("baidu");
            }
        });
    }
}
