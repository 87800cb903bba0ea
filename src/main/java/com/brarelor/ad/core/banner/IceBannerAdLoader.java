/*
 * Picks the banner implementation from the ad's source key; only "csj" and "baidu" are supported.
 */
package com.brarelor.ad.core.banner;

import com.brarelor.adshell.adcore.BaseIceAdLoader;
import com.brarelor.adshell.adcore.BaseRealAd;
import com.brarelor.adshell.http.ADDataBean;

/**
 * 横幅广告分发
 */
public class IceBannerAdLoader extends BaseIceAdLoader {

    @Override
    public BaseRealAd onCreateRealAd(ADDataBean.ListAd ad) {
        if (ad == null) {
            return null;
        }
        BaseRealAd baseRealAd = null;
        if (ad.getSource() != null) {
            switch (ad.getSource()) {
                case "csj":
                    baseRealAd = new TtBannerAd(ad);
                    break;
                case "baidu":
                    baseRealAd = new BaiduBannerAd(ad);
                    break;
            }
        }

        return baseRealAd;
    }
}
