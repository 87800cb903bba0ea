package com.bytedance.ug.sdk.luckycat.api.callback;

import org.json.JSONObject;

/** Stand-in for the luckycat SDK's reward request callback. */
public interface IGetRewardCallback {
    void onSuccess(JSONObject data);

    void onFailed(int errorCode, String errorMsg);
}
