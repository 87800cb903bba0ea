package com.brarelor.adshell.newapi.adapter.model;

import android.view.View;

import java.util.List;

/** One row of the news list, whatever feed it comes from; NewsAdapter picks its layout by item type. */
public interface IYYNewsModel {
    /**
     * Every feed's beans must return item types that NewsAdapter knows, since it picks the row
     * layout from this value.
     */
    int getYYItemType();

    String getYYTitle();

    String getYYSource();

    String getYYPublishTime();

    List<String> getYYImageUrls();

    int getYYNewsType();

    void handlerClick(View view);

    View getAdView();

    void setAdView(View adView);
}
