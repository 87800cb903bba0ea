package com.bytedance.sdk.dp;

/** Stand-in for the DP content SDK's start settings. */
public class DPSdkConfig {
    final InitListener initListener;

    private DPSdkConfig(InitListener initListener) {
        this.initListener = initListener;
    }

    public interface InitListener {
        void onInitComplete(boolean success);
    }

    public static class Builder {
        private InitListener initListener;

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder needInitAppLog(boolean need) {
            return this;
        }

        public Builder initListener(InitListener listener) {
            this.initListener = listener;
            return this;
        }

        public DPSdkConfig build() {
            return new DPSdkConfig(initListener);
        }
    }
}
