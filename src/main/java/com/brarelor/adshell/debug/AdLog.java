/*
 * Writes ad messages to the platform log under one tag, but only when the host config reports
 * debug mode. Null or empty messages are dropped before the config is checked.
 */
package com.brarelor.adshell.debug;

import android.text.TextUtils;

import com.brarelor.adshell.config.IceAdConfigManager;

public class AdLog {

    private static final String TAG = "AdLog";

    public static void d(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (IceAdConfigManager.getInstance().isDebug()) {
            android.util.Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (IceAdConfigManager.getInstance().isDebug()) {
            android.util.Log.e(TAG, msg);
        }
    }
}
