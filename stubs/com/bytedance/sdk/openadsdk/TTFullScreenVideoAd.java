package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.AdStandIn;

/** Stand-in for a Pangle full-screen video ad: shown as a dialog with a word; closing it ends the ad. */
public final class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * onVideoComplete and onSkippedVideo never fire here, unlike the SDK.
     */
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        AdStandIn.showDialog(activity, "穿山甲全屏视频广告", () -> {
            if (listener != null) listener.onAdVideoBarClick();
        }, () -> {
            if (listener != null) listener.onAdClose();
        });
        if (listener != null) listener.onAdShow();
    }
}
