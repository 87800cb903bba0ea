/*
 * Loads a banner through a lazily created, reused ad wrapper that is given a fixed list of two
 * sub-ad sources, and relays every callback to the caller's listener. Clicks and dismissals are
 * also logged as statistic events before they are relayed. destroy releases the wrapper only if a
 * load created one.
 */
package com.brarelor.ad.simplead;

import android.app.Activity;
import android.view.View;

import com.brarelor.ad.IceNormalAd;
import com.brarelor.adshell.adcore.AdParams;
import com.brarelor.adshell.adcore.IceAdListener;
import com.brarelor.adshell.http.ADDataBean;
import com.brarelor.baselib.statistic.StatisticUtils;

import java.util.ArrayList;

public class SimpleBannerAd {

    IceNormalAd mBannerAd;

    public void load(Activity context, AdParams adParams, IceAdListener listener) {
        if (mBannerAd == null) {
            mBannerAd = new IceNormalAd();
        }
        // The two hard-coded sub-ad entries are rebuilt on every load and handed to loadBannerAd
        // together with the params.
        ArrayList<ADDataBean.ListAd> subADList = new ArrayList<>();
        subADList.add(new ADDataBean.ListAd(1, "csj", "947989437", 0, 0));
        subADList.add(new ADDataBean.ListAd(2, "baidu", "7961335", 0, 0));
        // The wrapping listener lets the caller pass null, because each callback checks the
        // listener before relaying.
        mBannerAd.loadBannerAd(context, adParams, subADList, new IceAdListener() {
            @Override
            public void onError() {
                if (listener != null)
                    listener.onError();
            }

            @Override
            public void onAdClicked(String platform) {
                // This is logged under the same "ad_table" category that SimpleTableAd uses, with
                // the platform and the action.
                StatisticUtils.onUMEvent("ad_table", platform, "click");
                if (listener != null)
                    listener.onAdClicked(platform);
            }

            @Override
            public void onAdShow(String platform) {
                if (listener != null)
                    listener.onAdShow(platform);
            }

            @Override
            public void onAdDismiss(String platform) {
                StatisticUtils.onUMEvent("ad_table", platform, "dismiss");
                if (listener != null)
                    listener.onAdDismiss(platform);
            }

            @Override
            public void onTemplateAdRender(View view) {
                if (listener != null)
                    listener.onTemplateAdRender(view);
            }
            
        });
    }

    public void destroy(){
        if (mBannerAd != null){
            mBannerAd.destroy();
        }
    }

}
