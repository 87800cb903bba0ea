/*
 * Maps an ad source to its text ad class by source string: "gdt" gives GdtTextAd and "baidu" gives
 * BaiduTextAd. Null input, a null source string and any other value, including "csj", return null.
 */
package com.brarelor.ad.core.textad;

import com.brarelor.adshell.adcore.BaseIceAdLoader;
import com.brarelor.adshell.adcore.BaseRealAd;
import com.brarelor.adshell.http.ADDataBean;
import com.brarelor.baselib.utils.Logger;

public class IceTextAdLoader extends BaseIceAdLoader {
    @Override
    public BaseRealAd onCreateRealAd(ADDataBean.ListAd adSource) {
        if (adSource == null) {
            return null;
        }
        if (adSource.getSource() != null) {
            Logger.INSTANCE.d("IceTextAdLoader", "adSource.getSource() = " + adSource.getSource());
            // The match is exact and case-sensitive; unmatched strings fall through to the final
            // null.
            switch (adSource.getSource()) {

                case "gdt":
                    return new GdtTextAd(adSource);
                case "baidu":
                    return new BaiduTextAd(adSource);
            }
        }
        return null;
    }
}
