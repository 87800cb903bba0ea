package com.bytedance.sdk.openadsdk;

/** Stand-in for a Pangle ad request: the code id and the accepted size. */
public final class AdSlot {
    private final String codeId;
    private final float width;
    private final float height;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        width = builder.width;
        height = builder.height;
    }

    public String getCodeId() {
        return codeId;
    }

    public float getExpressViewAcceptedWidth() {
        return width;
    }

    public float getExpressViewAcceptedHeight() {
        return height;
    }

    public static final class Builder {
        private String codeId;
        private float width;
        private float height;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
