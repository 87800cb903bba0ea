package com.baidu.mobads.sdk.api;

import org.json.JSONObject;

/** Stand-in for the Baidu banner listener. */
public interface AdViewListener {
    void onAdReady(AdView adView);

    void onAdSwitch();

    void onAdShow(JSONObject info);

    void onAdClick(JSONObject info);

    void onAdFailed(String reason);

    void onAdClose(JSONObject info);
}
