package com.brarelor.baselib.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stops ART's FinalizerWatchdogDaemon, whose timeout kills the app with a TimeoutException when a
 * finalizer runs long on some devices. Where the daemon is not there (not ART), it does nothing.
 */
public final class FinalizerWatchdogDaemonKiller {
    private FinalizerWatchdogDaemonKiller() {
    }

    public static void kill() {
        try {
            Class<?> daemon = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field instance = daemon.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            Object watchdog = instance.get(null);
            // stop is declared on the daemon's superclass, not on the watchdog class, so it is
            // looked up there.
            Method stop = daemon.getSuperclass().getDeclaredMethod("stop");
            stop.setAccessible(true);
            stop.invoke(watchdog);
        } catch (Throwable e) {
            Logger.INSTANCE.d("FinalizerWatchdogDaemon not stopped: " + e);
        }
    }
}
