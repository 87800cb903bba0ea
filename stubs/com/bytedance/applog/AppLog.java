package com.bytedance.applog;

import android.content.Context;

/** Stand-in for ByteDance AppLog (analytics): sends nothing; init tells the configured logger. */
public final class AppLog {
    private AppLog() {
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig config) {
        if (config.getLogger() != null) {
            config.getLogger().log("AppLog stand-in started: " + config.describe(), null);
        }
    }
}
