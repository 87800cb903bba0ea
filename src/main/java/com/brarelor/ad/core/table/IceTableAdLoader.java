/*
 * Picks the interstitial-style ad class for one ad source by its source string: "csj" gives
 * TtTableAd, "gdt" gives GdtTableAd and "baidu" gives BaiduTableAd. A null source, a null source
 * string or any other value yields null.
 */
package com.brarelor.ad.core.table;

import com.brarelor.adshell.adcore.BaseIceAdLoader;
import com.brarelor.adshell.adcore.BaseRealAd;
import com.brarelor.adshell.http.ADDataBean;
import com.brarelor.baselib.utils.Logger;

public class IceTableAdLoader extends BaseIceAdLoader {
    @Override
    public BaseRealAd onCreateRealAd(ADDataBean.ListAd adSource) {
        if (adSource == null) {
            return null;
        }
        Logger.INSTANCE.d("IceTableAdLoader" + " adSource = " + adSource.getSource());
        if (adSource.getSource() != null) {
            // The string match is exact and case-sensitive, so "CSJ" falls through to null.
            switch (adSource.getSource()) {
                case "csj":
                    return new TtTableAd(adSource);
                case "gdt":
                    return new GdtTableAd(adSource);
                case "baidu":
                    return new BaiduTableAd(adSource);
            }
        }
        return null;
    }
}
