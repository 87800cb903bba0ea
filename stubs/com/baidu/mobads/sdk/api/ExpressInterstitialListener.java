package com.baidu.mobads.sdk.api;

/** Stand-in for the Baidu interstitial listener. */
public interface ExpressInterstitialListener {
    void onNoAd(int code, String message);

    void onAdFailed(int code, String message);

    void onAdCacheFailed();

    void onADLoaded();

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();

    void onAdCacheSuccess();

    void onAdClick();

    void onAdClose();

    void onADExposed();

    void onADExposureFailed();

    void onLpClosed();
}
