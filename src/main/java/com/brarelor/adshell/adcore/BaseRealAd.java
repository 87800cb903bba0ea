/*
 * Base class for one concrete ad source. The constructor takes the place id and default size from
 * the server entry. loadAd stores the listener, overrides the size and copies the container and
 * flags from AdParams, then calls the subclass's onLoadAd. Subclasses report results through the
 * protected handle methods, which forward to the listener from the latest loadAd and do nothing
 * before the first one.
 */
package com.brarelor.adshell.adcore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.brarelor.adshell.http.ADDataBean;

public abstract class BaseRealAd {

    protected ViewGroup mAdContainer;

    protected String mPlaceId;

    /**
     * Starts as the entry's width and is replaced only by a nonzero AdParams width.
     */
    protected int mWidth;

    protected int mHeight;

    //当前广告是否为新深维
    protected boolean isNewTable;

    //是否检查父布局宽度
    protected boolean isCheckParentWidth;

    /**
     * Set on each loadAd; under AdQueue this is the wrapper that falls back to the next source on
     * error.
     */
    private IceAdListener mAdListener;

    public BaseRealAd(ADDataBean.ListAd ad) {
        bindAdSource(ad);
    }

    /**
     * 初始化广告代码位
     *
     * @param adParams
     * @param adListener
     */
    public void loadAd(Activity activity, AdParams adParams, IceAdListener adListener) {
        mAdListener = adListener;
        if (adParams != null) {
            mAdContainer = adParams.getAdContainer();
            // For example, entry width 640 with params width 0 stays 640, while params width 300
            // gives 300.
            if (adParams.getWidth() != 0) {
                this.mWidth = adParams.getWidth();
            }
            if (adParams.getHeight() != 0) {
                this.mHeight = adParams.getHeight();
            }
            // Unlike the size, both flags are always overwritten from AdParams, falling back to
            // false when not set.
            isNewTable = adParams.isNewTable();
            isCheckParentWidth = adParams.isCheckParentWidth();
        }
        // Runs even when adParams is null; the fields then keep their constructor values.
        onLoadAd(activity);
    }

    /**
     * 初始化广告源
     */
    public abstract void onLoadAd(Activity activity);

    /**
     * 销毁展示资源
     */
    public abstract void onDestroy();

    private void bindAdSource(ADDataBean.ListAd ad) {
        if (ad != null) {
            this.mPlaceId = ad.getAdvertKey();
            this.mWidth = ad.getWidth();
            this.mHeight = ad.getHeight();
        }
    }

    /**
     * 处理错误
     */
    protected void handleError() {
        // Under AdQueue this makes the queue move on to the next source, or report failure if none
        // is left.
        if (mAdListener != null) mAdListener.onError();
    }

    /**
     * 处理广告点击
     *
     * @param platform <br>
     */
    protected void handleAdClicked(String platform) {
        if (mAdListener != null) mAdListener.onAdClicked(platform);
    }

    /**
     * 处理广告展示
     *
     * @param platform <br>
     */
    protected void handleAdShow(String platform) {
        if (mAdListener != null) mAdListener.onAdShow(platform);
    }

    /**
     * 处理广告关闭
     *
     * @param platform <br>
     */
    protected void handleAdDismiss(String platform) {
        if (mAdListener != null) mAdListener.onAdDismiss(platform);
    }

    /**
     * 处理模板广告渲染
     *
     * @param adView <br>
     */
    protected void handleTemplateAdRender(View adView) {
        if (mAdListener != null) mAdListener.onTemplateAdRender(adView);
    }
}
