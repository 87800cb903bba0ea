/*
 * Value holder for ad SDK setup: a debug flag, the app version name and code, the app name,
 * per-network app ids and a Baidu sub-channel id. It is usually assembled through Builder, whose
 * build copies every field in through the public setters. Because the setters remain public, a
 * built config can still be changed later. Nothing is validated: unset strings stay null, the
 * version code stays 0 and debug stays false.
 */
package com.brarelor.adshell;

public class IceAdConfig {

    /**
     * Defaults to false when never set.
     */
    private boolean isDebug;
    private String appVersionName;
    /**
     * Defaults to 0 when never set.
     */
    private int appVersionCode;

    private String ttAppId;// 穿山甲
    /**
     * App id for the "beizi" ad source.
     */
    private String beiZiAppId;
    private String gdtAppId;// 广点通
    private String baiDuAppId;// 百度
    private String baiDuSubChannelId;// 百度二级分渠道号
    private String appName;// 应用名
    /**
     * Deprecated, but build still copies it, so a value set on the Builder still reaches the
     * config.
     */
    @Deprecated
    private String kaiJiaAppId;

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getTtAppId() {
        return ttAppId;
    }

    public void setTtAppId(String ttAppId) {
        this.ttAppId = ttAppId;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public void setGdtAppId(String gdtAppId) {
        this.gdtAppId = gdtAppId;
    }

    public String getBaiDuAppId() {
        return baiDuAppId;
    }

    public void setBaiDuAppId(String baiDuAppId) {
        this.baiDuAppId = baiDuAppId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Deprecated
    public String getKaiJiaAppId() {
        return kaiJiaAppId;
    }

    @Deprecated
    public void setKaiJiaAppId(String kaiJiaAppId) {
        this.kaiJiaAppId = kaiJiaAppId;
    }

    public String getBaiDuSubChannelId() {
        return baiDuSubChannelId;
    }

    public void setBaiDuSubChannelId(String baiDuSubChannelId) {
        this.baiDuSubChannelId = baiDuSubChannelId;
    }

    public String getBeiZiAppId() {
        return beiZiAppId;
    }

    public void setBeiZiAppId(String beiZiAppId) {
        this.beiZiAppId = beiZiAppId;
    }

    /**
     * Mirrors the config's fields one for one. Each setter returns this so calls can be chained,
     * and any field may be left unset.
     */
    public static class Builder {
        private boolean isDebug;
        private String appVersionName;
        private int appVersionCode;

        private String ttAppId;
        private String gdtAppId;
        private String baiDuAppId;
        private String beiZiAppId;
        private String baiDuSubChannelId;
        private String appName;
        @Deprecated
        private String kaiJiaAppId;

        public Builder setDebug(boolean debug) {
            isDebug = debug;
            return this;
        }

        public Builder setAppVersionName(String appVersionName) {
            this.appVersionName = appVersionName;
            return this;
        }

        public Builder setAppVersionCode(int appVersionCode) {
            this.appVersionCode = appVersionCode;
            return this;
        }

        public Builder setBeiZiAppId(String beiZiAppId) {
            this.beiZiAppId = beiZiAppId;
            return this;
        }

        public Builder setTtAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }

        public Builder setGdtAppId(String gdtAppId) {
            this.gdtAppId = gdtAppId;
            return this;
        }

        public Builder setBaiDuAppId(String baiDuAppId) {
            this.baiDuAppId = baiDuAppId;
            return this;
        }

        public Builder setBaiDuSubChannelId(String baiDuSubChannelId) {
            this.baiDuSubChannelId = baiDuSubChannelId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        @Deprecated
        public Builder setKaiJiaAppId(String kaiJiaAppId) {
            this.kaiJiaAppId = kaiJiaAppId;
            return this;
        }

        /**
         * Makes a new config on each call, so one Builder can produce several configs. Changes
         * made to the Builder afterwards do not reach configs already built, because every value
         * is a primitive or an immutable String copied in.
         */
        public IceAdConfig build() {
            IceAdConfig adConfig = new IceAdConfig();
            adConfig.setDebug(isDebug);
            adConfig.setAppVersionName(appVersionName);
            adConfig.setAppVersionCode(appVersionCode);
            adConfig.setTtAppId(ttAppId);
            adConfig.setBeiZiAppId(beiZiAppId);
            adConfig.setGdtAppId(gdtAppId);
            adConfig.setBaiDuAppId(baiDuAppId);
            adConfig.setBaiDuSubChannelId(baiDuSubChannelId);
            adConfig.setAppName(appName);
            adConfig.setKaiJiaAppId(kaiJiaAppId);
            return adConfig;
        }
    }

}
