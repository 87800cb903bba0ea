/*
 * Picks the splash ad implementation for one ad entry by matching its source string exactly
 * against "csj", "beizi", "gdt" or "baidu". A null entry, a null source or any other value yields
 * null.
 */
package com.brarelor.ad.core.splash;

import com.brarelor.adshell.adcore.BaseIceAdLoader;
import com.brarelor.adshell.adcore.BaseRealAd;
import com.brarelor.adshell.http.ADDataBean;
import com.brarelor.baselib.debug.DebugLog;

/**
 * 开屏广告加载器
 */
public class IceSplashAdLoader extends BaseIceAdLoader {

    @Override
    public BaseRealAd onCreateRealAd(ADDataBean.ListAd adItemData) {
        if (adItemData == null) {
            return null;
        }
        DebugLog.d("IceSplashAdLoader adSource = " + adItemData.getSource());
        BaseRealAd realAd = null;
        // Switching on a null String throws NullPointerException, so a null source skips the
        // switch and falls through to return null.
        if (adItemData.getSource() != null) {
            switch (adItemData.getSource()) {
                case "csj":
                    realAd = new TtSplashAd(adItemData);
                    break;
                case "beizi":
                    realAd = new BeiZiSplashAd(adItemData);
                    break;
                case "gdt":
                    realAd = new GdtSplashAd(adItemData);
                    break;
                case "baidu":
                    realAd = new BaiduSplashAd(adItemData);
                    break;
            }
        }
        return realAd;
    }
}
