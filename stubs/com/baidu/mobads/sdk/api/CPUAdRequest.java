package com.baidu.mobads.sdk.api;

/** Stand-in for a Baidu content-feed request's parameters: the stand-in feed reads none of them. */
public class CPUAdRequest {
    private CPUAdRequest() {
    }

    public static class Builder {
        public Builder setDownloadAppConfirmPolicy(int policy) {
            return this;
        }

        public Builder setCustomUserId(String userId) {
            return this;
        }

        public Builder setSubChannelId(String subChannelId) {
            return this;
        }

        public Builder setLpFontSize(CpuLpFontSize size) {
            return this;
        }

        public Builder setLpDarkMode(boolean dark) {
            return this;
        }

        public Builder setListScene(int scene) {
            return this;
        }

        public Builder setCityIfLocalChannel(String city) {
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest();
        }
    }
}
