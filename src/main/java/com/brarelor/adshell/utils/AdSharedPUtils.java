package com.brarelor.adshell.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarelor.baselib.BaseApplication;

/** The ad shell's SharedPreferences (file "ad_shell_sp"): the cached ad config and the feed user id. */
public final class AdSharedPUtils {
    private static final String SP_NAME = "ad_shell_sp";

    private AdSharedPUtils() {
    }

    private static SharedPreferences sp() {
        return BaseApplication.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return sp().contains(key);
    }

    public static String getValue(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void setValue(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
