/*
 * Carries the display settings for one ad request (container, type, size, place id and two flags)
 * from the caller into BaseRealAd.loadAd. Builder collects the same fields and copies each into a
 * new AdParams on build. Fields never set keep Java defaults: null, 0 or false.
 */
package com.brarelor.adshell.adcore;

import android.view.ViewGroup;

public class AdParams {

    private ViewGroup adContainer;

    private String adType;

    /**
     * Zero means "not set": BaseRealAd.loadAd then keeps the width taken from the ad entry. For
     * example, width 0 with an entry width of 640 leaves 640.
     */
    private int width;

    /**
     * Same rule as width: 0 keeps the height from the ad entry.
     */
    private int height;

    /**
     * BaseRealAd.loadAd does not read this value; its place id comes from the ad entry's advert
     * key instead.
     */
    private String placeId;

    //当前广告是否为新深维
    private boolean isNewTable;

    //是否检查父布局宽度
    private boolean isCheckParentWidth;

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public boolean isNewTable() {
        return isNewTable;
    }

    public void setNewTable(boolean newTable) {
        isNewTable = newTable;
    }

    public boolean isCheckParentWidth() {
        return isCheckParentWidth;
    }

    public void setCheckParentWidth(boolean checkParentWidth) {
        isCheckParentWidth = checkParentWidth;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    /**
     * Each setter returns the builder so calls can be chained. build may be called more than once;
     * each call returns a separate AdParams holding the values at that moment.
     */
    public static class Builder {

        private ViewGroup adContainer;

        private String adType;

        private int width;

        private int height;

        private String placeId;

        //当前广告是否为新深维
        private boolean isNewTable;

        //是否检查父布局宽度
        private boolean isCheckParentWidth;

        public Builder setAdContainer(ViewGroup adContainer) {
            this.adContainer = adContainer;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setPlaceId(String placeId) {
            this.placeId = placeId;
            return this;
        }

        public Builder setAdType(String adType) {
            this.adType = adType;
            return this;
        }

        public Builder setNewTable(boolean newTable) {
            isNewTable = newTable;
            return this;
        }

        public Builder setCheckParentWidth(boolean checkParentWidth) {
            isCheckParentWidth = checkParentWidth;
            return this;
        }

        /**
         * Copies every builder field, so later builder changes do not alter an AdParams that was
         * already built.
         */
        public AdParams build() {
            AdParams params = new AdParams();
            params.setAdContainer(adContainer);
            params.setWidth(width);
            params.setHeight(height);
            params.setPlaceId(placeId);
            params.setAdType(adType);
            params.setNewTable(isNewTable);
            params.setCheckParentWidth(isCheckParentWidth);
            return params;
        }
    }
}
