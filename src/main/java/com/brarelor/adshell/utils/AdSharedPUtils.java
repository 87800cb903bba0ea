package com.brarelor.adshell.utils;

import android.content.Context;

import com.brarelor.baselib.BaseApplication;
import com.brarelor.baselib.utils.BaseLibSharedPUtils;

/** The ad shell's SharedPreferences (file "ad_shell_sp"): the cached ad config and the feed user id. */
public final class AdSharedPUtils {
    private static final String SP_NAME = "ad_shell_sp";

    private AdSharedPUtils() {
    }

    /**
     * contains tells an absent key apart from one stored with the default value, which getValue
     * alone cannot do.
     */
    public static boolean contains(String key) {
        return BaseApplication.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).contains(key);
    }

    /**
     * This goes through BaseLibSharedPUtils with this file's name.
     */
    public static String getValue(String key, String defValue) {
        return BaseLibSharedPUtils.getValue(SP_NAME, key, defValue);
    }

    public static void setValue(String key, String value) {
        BaseLibSharedPUtils.setValue(SP_NAME, key, value);
    }
}
