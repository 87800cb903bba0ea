/*
 * Loads an ad through a lazily created, reused wrapper and ignores every callback except
 * dismissal, which stops this instance from loading again. A null activity or null params make
 * loadNews a no-op.
 */
package com.brarelor.ad.simplead;

import android.app.Activity;
import android.view.View;

import com.brarelor.ad.IceNormalAd;
import com.brarelor.adshell.adcore.AdParams;
import com.brarelor.adshell.adcore.IceAdListener;

public class SimpleTextAd {

    private IceNormalAd mTextAd;
    private boolean isClose; // 广告被关闭后，本实例不再加载广告

    public void loadNews(Activity activity, AdParams adParams) {
        if (isClose){
            return;
        }
        if (activity != null && adParams != null) {
            if (mTextAd == null) {
                mTextAd = new IceNormalAd();
            }
            // No listener is exposed to callers, so errors, shows, clicks and renders have no
            // effect here.
            mTextAd.loadAd(activity, adParams, new IceAdListener() {
                @Override
                public void onError() {

                }

                @Override
                public void onAdClicked(String platform) {

                }

                @Override
                public void onAdShow(String platform) {

                }

                @Override
                public void onAdDismiss(String platform) {
                    // The flag is never reset, so a new instance is needed to load text ads again.
                    isClose = true;
                }

                @Override
                public void onTemplateAdRender(View view) {

                }

            });
        }
    }



}
