/*
 * Turns server ad entries into concrete ad sources and runs them as a fallback queue. loadAd
 * checks its inputs, sorts the entries, asks the subclass to build a source for each one, drops
 * nulls, and starts a new AdQueue. destroy tears down the sources of the queue from the latest
 * loadAd.
 */
package com.brarelor.adshell.adcore;

import android.app.Activity;

import com.brarelor.adshell.http.ADDataBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 广告扩展层
 * 广告的真实处理即在此层实现 <br>
 * 1.创建BaseRealAd <br>
 * 只会创建支持的广告类型 <br>
 * 2.实现 {@link BaseIceAdLoader#onCreateRealAd(ADDataBean.ListAd)} <br>
 */
public abstract class BaseIceAdLoader {

    private AdQueue mAdQueue;

    public BaseIceAdLoader() {
    }

    public void loadAd(Activity activity, AdParams adParams, List<ADDataBean.ListAd> adList, IceAdListener adListener) {
        // Any invalid input reports onError once and loads nothing.
        if (activity == null || activity.isFinishing() || adList == null || adParams == null) {
            if (adListener != null) {
                adListener.onError();
            }
        } else {
            List<BaseRealAd> adSourceList = new ArrayList<>();
            // Sorts the caller's list in place by ListAd's natural order, which sets the order the
            // sources are tried in.
            Collections.sort(adList);
            for (ADDataBean.ListAd ad : adList) {
                BaseRealAd realAd = onCreateRealAd(ad);
                if (realAd != null) {
                    adSourceList.add(realAd);
                }
            }
            // Each call replaces the stored queue, so destroy reaches only the queue from the most
            // recent loadAd.
            mAdQueue = new AdQueue();
            mAdQueue.start(activity, adParams, adSourceList, adListener);
        }
    }

    public void show() {
    }

    /**
     * 用于销毁广告对象
     */
    public void destroy() {
        if (mAdQueue != null) mAdQueue.destroy();
    }

    public abstract BaseRealAd onCreateRealAd(ADDataBean.ListAd ad);

}
