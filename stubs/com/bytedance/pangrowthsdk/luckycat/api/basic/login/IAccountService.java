package com.bytedance.pangrowthsdk.luckycat.api.basic.login;

import android.content.Context;
import android.content.Intent;

import com.bytedance.pangrowthsdk.luckycat.api.mode.PangrowthLoginType;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Pangrowth SDK's sign-in service interface, which the app implements. */
public interface IAccountService {
    boolean handleMicroGameActivityLoginResult(int requestCode, int resultCode, Intent data);

    void login(Context context, Map<String, String> extra, IRedLoginCallback redCallback);

    boolean login(Context context, PangrowthLoginType loginType, HashMap<String, Object> extras);
}
