/*
 * Ad SDK entry point: initialize it with a Context, then obtain a BaseIceAd for loading ads.
 */
package com.brarelor.adshell;

import android.content.Context;

public interface AdSdkProxy {
    void init(Context context);

    BaseIceAd getIceAd();

}
