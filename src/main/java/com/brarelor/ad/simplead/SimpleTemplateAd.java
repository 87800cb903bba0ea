/*
 * Loads a template ad into a container and keeps the container's visibility, and that of an
 * optional parent view, in step with the ad's state: an error hides both, a shown ad reveals both,
 * and a rendered template reveals the parent. Clicks and dismissals are logged as "ad_template"
 * events tagged with the caller's position string. The wrapper is created on the first accepted
 * load and reused afterwards.
 */
package com.brarelor.ad.simplead;

import android.app.Activity;
import android.view.View;

import com.brarelor.ad.IceNormalAd;
import com.brarelor.adshell.adcore.AdParams;
import com.brarelor.adshell.adcore.IceAdListener;
import com.brarelor.baselib.statistic.StatisticUtils;

public class SimpleTemplateAd {

    private IceNormalAd mTemplateAd;
    private long mLastLoadedTime;
    private boolean isClosed;

    public void load(Activity activity, View adParent, AdParams adParams, String position) {
        // This overload passes no listener, but the callbacks below still manage visibility and
        // logging.
        load(activity, adParent, adParams, position, null);
    }

    public void load(Activity activity, View adParent, AdParams adParams, String position, IceAdListener listener) {
        // While isClosed is true every load is ignored, and a null activity or null params also
        // make the call a no-op.
        if (isClosed) {
            return;
        }
        if (activity != null && adParams != null) {
            if (mTemplateAd == null){
                mTemplateAd = new IceNormalAd();
            }
            mLastLoadedTime = System.currentTimeMillis();
            mTemplateAd.loadAd(activity, adParams, new IceAdListener() {
                @Override
                public void onError() {
                    // getAdContainer must return a non-null view here, because the result is used
                    // without a check.
                    adParams.getAdContainer().setVisibility(View.GONE);
                    if (adParent != null) {
                        adParent.setVisibility(View.GONE);
                    }
                    if (listener != null) {
                        listener.onError();
                    }
                }

                @Override
                public void onAdClicked(String platform) {
                    // Example: the position "home" gives the label "位置: home ; 动作: click".
                    StatisticUtils.onUMEvent("ad_template", platform, String.format("位置: %s ; 动作: %s", position, "click"));
                    if (listener != null) {
                        listener.onAdClicked(platform);
                    }
                }

                @Override
                public void onAdShow(String platform) {
                    adParams.getAdContainer().setVisibility(View.VISIBLE);
                    if (adParent != null) {
                        adParent.setVisibility(View.VISIBLE);
                    }
                    if (listener != null) {
                        listener.onAdShow(platform);
                    }
                }

                @Override
                public void onAdDismiss(String platform) {
                    StatisticUtils.onUMEvent("ad_template", platform, String.format("位置: %s ; 动作: %s", position, "dismiss"));
                    if (listener != null) {
                        listener.onAdDismiss(platform);
                    }
                }

                @Override
                public void onTemplateAdRender(View view) {
                    // A render reveals only the parent; the container itself becomes visible in
                    // onAdShow.
                    if (adParent != null) {
                        adParent.setVisibility(View.VISIBLE);
                    }
                    if (listener != null) {
                        listener.onTemplateAdRender(view);
                    }
                }

            });
        }
    }

}
