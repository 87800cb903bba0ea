/*
 * Maps an ad type key to a new loader that the BaseIceAd shell uses to serve that kind of ad. Five
 * keys are recognised, and each call builds a fresh loader.
 */
package com.brarelor.ad;

import android.text.TextUtils;

import com.brarelor.ad.core.banner.IceBannerAdLoader;
import com.brarelor.ad.core.newstemplate.IceNewsTemplateAdLoader;
import com.brarelor.ad.core.splash.IceSplashAdLoader;
import com.brarelor.ad.core.table.IceTableAdLoader;
import com.brarelor.ad.core.textad.IceTextAdLoader;
import com.brarelor.adshell.BaseIceAd;
import com.brarelor.adshell.adcore.BaseIceAdLoader;

/**
 * 分发默认实现
 */
public class IceNormalAd extends BaseIceAd {
    /**
     * TextUtils.equals is used, so a null adType matches no key and falls through to null. Keys
     * are case-sensitive: "Banner" returns null.
     */
    @Override
    public BaseIceAdLoader onCreateAdLoader(String adType) {

        if (TextUtils.equals("splash", adType)) {
            return new IceSplashAdLoader();
        } else if (TextUtils.equals("table", adType)) {
            return new IceTableAdLoader();
        } else if (TextUtils.equals("template", adType)) {
            return new IceNewsTemplateAdLoader();
        } else if (TextUtils.equals("text", adType)) {
            return new IceTextAdLoader();
        } else if (TextUtils.equals("banner", adType)) {
            return new IceBannerAdLoader();
        }
        // Callers must treat null as an unsupported ad type.
        return null;
    }

}
