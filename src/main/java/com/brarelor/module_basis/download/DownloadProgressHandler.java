package com.brarelor.module_basis.download;

import android.os.Handler;
import android.os.Looper;

/** Receives download progress on the main thread. */
public abstract class DownloadProgressHandler {
    /**
     * The handler is bound to the main looper, so onProgress runs on the main thread whatever
     * thread reads the body.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract void onProgress(long bytesRead, long contentLength, boolean done);

    /**
     * Package-private: only ProgressHelper posts progress.
     */
    void post(long bytesRead, long contentLength, boolean done) {
        mainHandler.post(() -> onProgress(bytesRead, contentLength, done));
    }
}
