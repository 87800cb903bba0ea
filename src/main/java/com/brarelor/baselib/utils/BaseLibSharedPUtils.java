package com.brarelor.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarelor.baselib.BaseApplication;

/**
 * The base library's SharedPreferences: flags in the file "base_lib_sp", or strings in a file the
 * caller names.
 */
public final class BaseLibSharedPUtils {
    private static final String SP_NAME = "base_lib_sp";

    private BaseLibSharedPUtils() {
    }

    private static SharedPreferences sp(String name) {
        return BaseApplication.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Flags always live in base_lib_sp. The string methods take their file from the caller, so one
     * key in two files holds two separate values.
     */
    public static boolean getValue(String key, boolean defValue) {
        return sp(SP_NAME).getBoolean(key, defValue);
    }

    public static void setValue(String key, boolean value) {
        // apply writes in the background. Reads see the new value at once, but it can be lost if
        // the process dies before the write finishes.
        sp(SP_NAME).edit().putBoolean(key, value).apply();
    }

    public static String getValue(String spName, String key, String defValue) {
        return sp(spName).getString(key, defValue);
    }

    public static void setValue(String spName, String key, String value) {
        sp(spName).edit().putString(key, value).apply();
    }
}
