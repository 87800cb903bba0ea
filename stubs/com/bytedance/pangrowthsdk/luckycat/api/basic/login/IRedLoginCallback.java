package com.bytedance.pangrowthsdk.luckycat.api.basic.login;

import com.bytedance.pangrowthsdk.luckycat.api.mode.PangrowthAccount;

/** Stand-in for the Pangrowth SDK's sign-in result callback. */
public interface IRedLoginCallback {
    void onSuccess(PangrowthAccount account);

    void onFailed();
}
