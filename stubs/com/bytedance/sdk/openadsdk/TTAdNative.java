package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;

import standin.AdStandIn;

/** Stand-in for the Pangle ad loader: an ad loads for a non-empty code id (standin.AdStandIn). */
public final class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(java.util.List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    /**
     * The timeout is ignored and onTimeout never fires, unlike the SDK, which reports a slow load.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMillis) {
        AdStandIn.post(() -> {
            if (AdStandIn.loads(slot.getCodeId())) {
                listener.onSplashAdLoad(new TTSplashAd(context));
            } else {
                listener.onError(40001, "no ad for code id");
            }
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, "穿山甲横幅广告");
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, "穿山甲信息流广告");
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, "穿山甲插屏广告");
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener, String word) {
        AdStandIn.post(() -> {
            if (AdStandIn.loads(slot.getCodeId())) {
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, word)));
            } else {
                listener.onError(40001, "no ad for code id");
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        AdStandIn.post(() -> {
            if (AdStandIn.loads(slot.getCodeId())) {
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            } else {
                listener.onError(40001, "no ad for code id");
            }
        });
    }
}
