package com.baidu.mobads.sdk.api;

/** Stand-in for the Baidu splash listener. */
public interface SplashInteractionListener {
    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onLpClosed();

    void onADLoaded();

    void onAdCacheSuccess();

    void onAdCacheFailed();
}
