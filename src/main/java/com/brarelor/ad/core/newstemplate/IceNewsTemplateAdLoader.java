/*
 * Picks the feed template implementation from the ad's source key: "csj", "gdt" or "baidu".
 */
package com.brarelor.ad.core.newstemplate;

import com.brarelor.adshell.adcore.BaseIceAdLoader;
import com.brarelor.adshell.adcore.BaseRealAd;
import com.brarelor.adshell.http.ADDataBean;

/**
 * 信息流广告分发
 */
public class IceNewsTemplateAdLoader extends BaseIceAdLoader {

    @Override
    public BaseRealAd onCreateRealAd(ADDataBean.ListAd ad) {
        if (ad == null) {
            return null;
        }
        BaseRealAd baseRealAd = null;
        if (ad.getSource() != null) {
            switch (ad.getSource()) {
                case "csj":
                    baseRealAd = new TTTemplateAd(ad);
                    break;
                case "gdt":
                    baseRealAd = new GdtTemplateAd(ad);
                    break;
                case "baidu":
                    baseRealAd = new BaiduTemplateAd(ad);
                    break;
            }
        }

        return baseRealAd;
    }


}
