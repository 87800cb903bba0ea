/*
 * List model for an SDK ad slot. It reports the ad item type and carries a View that setAdView
 * stores and getAdView returns, which NewsAdViewHolder then places in its container. Every text
 * getter returns null and the news type is 0.
 */
package com.brarelor.adshell.newapi.xhwnl;

import android.view.View;

import com.brarelor.adshell.newapi.adapter.NewsAdapter;
import com.brarelor.adshell.newapi.adapter.model.IYYNewsModel;

import java.util.List;

@Deprecated
public class YYNewsAdModel implements IYYNewsModel {

    public YYNewsAdModel() {
    }

    View adView;

    @Override
    public int getYYItemType() {
        return NewsAdapter.ITEM_TYPE_AD_SDK;
    }

    @Override
    public String getYYTitle() {
        return null;
    }

    @Override
    public String getYYSource() {
        return null;
    }

    @Override
    public String getYYPublishTime() {
        return null;
    }

    @Override
    public List<String> getYYImageUrls() {
        // Null here sends CommonNewsViewHolder's image logic to its all-grey branch.
        return null;
    }

    @Override
    public int getYYNewsType() {
        return 0;
    }

    @Override
    public void handlerClick(View rootView) {
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void setAdView(View adView) {
        this.adView = adView;
    }
}
