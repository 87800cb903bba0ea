package com.bytedance.common.utility.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for ByteDance's ThreadPlus: runs each task on a shared background pool (daemon threads). */
public final class ThreadPlus {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "ThreadPlus");
        thread.setDaemon(true);
        return thread;
    });

    private ThreadPlus() {
    }

    public static void submitRunnable(Runnable task) {
        POOL.execute(task);
    }
}
