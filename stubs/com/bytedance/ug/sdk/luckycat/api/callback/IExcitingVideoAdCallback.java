package com.bytedance.ug.sdk.luckycat.api.callback;

/** Stand-in for the luckycat SDK's reward video callback. */
public interface IExcitingVideoAdCallback {
    void onSuccess(boolean requestReward);

    void onFailed(int errorCode, int detailErrorCode, String errorMsg);
}
