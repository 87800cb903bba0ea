package com.brarelor.baselib.common.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brarelor.baselib.BaseApplication;
import com.brarelor.baselib.debug.DebugLog;
import com.brarelor.baselib.utils.PackageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an apk in the background into the app's "apk" files folder and opens the installer when
 * it is complete. register() binds the task to the app, start(url) begins a download.
 */
public class DownloadApkTask {
    /**
     * One client is shared by all tasks, so they share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private Context context;
    private File folder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void register() {
        context = BaseApplication.getApplication();
        folder = context.getExternalFilesDir("apk");
    }

    public void start(String url) {
        // A start call made before register is logged and dropped.
        if (context == null) {
            DebugLog.e("DownloadApkTask", "start before register: " + url);
            return;
        }
        // The millisecond-timestamp name keeps two downloads apart unless both start in the same
        // millisecond.
        File apk = new File(folder, System.currentTimeMillis() + ".apk");
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DebugLog.e("DownloadApkTask", "download failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response and both streams on every path. A non-2xx
                // code throws, so the empty file is then deleted.
                try (Response r = response; InputStream in = r.body().byteStream();
                     OutputStream out = new FileOutputStream(apk)) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    DebugLog.e("DownloadApkTask", "download failed: " + e.getMessage());
                    // A failed or partial file is deleted and no install is started.
                    apk.delete();
                    return;
                }
                // onResponse runs on an OkHttp thread, so opening the installer is posted to the
                // main thread.
                mainHandler.post(() -> PackageUtils.installApk(context, apk));
            }
        });
    }
}
