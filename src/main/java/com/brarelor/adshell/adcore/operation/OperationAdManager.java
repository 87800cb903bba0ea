/*
 * Carries out the action of an operation ad entry chosen by its type string. It can download an
 * APK, open the in-app web page route "/base/h5" with or without sharing, open a deep link, or
 * navigate to an ARouter path given as the URL. Entries that are null, or that have an empty type
 * or URL, are ignored, and so are unknown types. The single lazily created instance holds no
 * state.
 */
package com.brarelor.adshell.adcore.operation;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brarelor.adshell.http.ADDataBean;
import com.brarelor.baselib.BaseApplication;
import com.brarelor.baselib.common.download.DownloadApkTask;

public class OperationAdManager {

    /**
     * volatile, so a thread that sees a non-null value outside the lock also sees a fully built
     * instance.
     */
    private static volatile OperationAdManager sInstance;

    public static OperationAdManager getInstance() {
        if (sInstance == null) {
            synchronized (OperationAdManager.class) {
                if (sInstance == null) {
                    sInstance = new OperationAdManager();
                }
            }
        }
        return sInstance;
    }

    public void bindOperationAd(ADDataBean.InnerListAd operationAd) {
        if (operationAd == null) {
            return;
        }
        String type = operationAd.getType();
        String url = operationAd.getUrl();
        String title = operationAd.getTitle();
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A string switch compares with equals, so the type must match a constant exactly,
        // including case.
        switch (type) {
            case IOperationAd.TYPE_DOWNLOAD:
                // A new download task is created for each call.
                DownloadApkTask task = new DownloadApkTask();
                task.register();
                task.start(url);
                break;
            case IOperationAd.TYPE_H5:
                // Sharing is turned on and the description is passed as "content"; the no-share
                // case below passes only url and title.
                ARouter.getInstance().build("/base/h5")
                        .withString("url", url).withString("title", title)
                        .withString("content", operationAd.getDesc())
                        .withBoolean("isOpenShare", true)
                        .navigation();
                break;
            case IOperationAd.TYPE_DEEPLINK:
                try {
                    // Starting from the application context, with no activity involved, requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BaseApplication.getApplication().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ARouter.getInstance().build("/base/h5")
                            .withString("url", url).withString("title", title)
                            .navigation();
                }
                break;
            case IOperationAd.TYPE_APP:
                // For the app type, the URL field holds the ARouter path itself.
                ARouter.getInstance().build(url).navigation();
                break;
            case IOperationAd.TYPE_NO_SHARE_H5:
                ARouter.getInstance().build("/base/h5")
                        .withString("url", url).withString("title", title).navigation();
                break;
            default:
                break;
        }
    }
}
