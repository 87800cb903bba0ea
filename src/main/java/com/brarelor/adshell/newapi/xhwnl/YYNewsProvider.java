/*
 * Provider subclass whose constructor ignores its name argument and whose onFetchNews override has
 * an empty body.
 */
package com.brarelor.adshell.newapi.xhwnl;

import com.brarelor.adshell.newapi.BaseNewsProvider;

@Deprecated
public class YYNewsProvider extends BaseNewsProvider {

    public YYNewsProvider(String newsProviderName) {

    }

    @Override
    public void onFetchNews(int pageIndex, boolean isResetNews) {

    }
}
