package com.brarelor.baselib.debug;

import com.brarelor.baselib.utils.Logger;

/**
 * Static debug log for Java callers; it writes through Logger, so BaseApplication's showDebug switch
 * silences it too.
 */
public final class DebugLog {
    private DebugLog() {
    }

    /**
     * Each method forwards unchanged to the Logger singleton, so tag and level handling belong to
     * Logger.
     */
    public static void d(String msg) {
        Logger.INSTANCE.d(msg);
    }

    public static void d(String tag, String msg) {
        Logger.INSTANCE.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.INSTANCE.e(tag, msg);
    }
}
