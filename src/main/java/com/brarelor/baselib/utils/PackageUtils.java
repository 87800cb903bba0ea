package com.brarelor.baselib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/** Package facts: versions of installed packages, the app's channel, and installing an apk. */
public final class PackageUtils {
    private static final String CHANNEL_META = "CHANNEL_NAME";
    private static final String SP_NAME = "base_lib_sp";
    private static final String SP_KEY_ORIGIN_CHANNEL = "sp_key_origin_channel";

    private PackageUtils() {
    }

    /** The installed package's version code, or "0" when it is not installed. */
    public static String getVersionCodeByPg(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    /** The installed package's version name, or "unknown" when it is not installed. */
    public static String getVersionNameByPg(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null || info.versionName == null ? "unknown" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context, String packageName) {
        try {
            // Flags 0 read only the basic package info, which includes the version fields.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /** The channel this build was packed for: the manifest meta-data CHANNEL_NAME, or "". */
    public static String getChannel(Context context) {
        if (context == null) return "";
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest has no meta-data. A CHANNEL_NAME written as a
            // number is not a String and also yields "".
            String channel = info.metaData == null ? null : info.metaData.getString(CHANNEL_META);
            return channel == null ? "" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The channel the app was first started with; kept across later updates from other channels. */
    public static String getOriginChannel(Context context) {
        if (context == null) return "";
        // The null default separates "never stored" from a stored "" channel, so an empty channel
        // is kept as well.
        String origin = BaseLibSharedPUtils.getValue(SP_NAME, SP_KEY_ORIGIN_CHANNEL, null);
        if (origin == null) {
            origin = getChannel(context);
            // This is stored on the first call only. Later calls do not read the manifest again,
            // even after an update.
            BaseLibSharedPUtils.setValue(SP_NAME, SP_KEY_ORIGIN_CHANNEL, origin);
        }
        return origin;
    }

    public static boolean isBaiduChannel(Context context) {
        // A case-insensitive substring match, so "Baidu_01" and "xbaidu" both count.
        return getChannel(context).toLowerCase().contains("baidu");
    }

    /** Opens the system installer for the apk, through this app's FileProvider on Android 7 and later. */
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a context that is not an activity, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match the provider declared in the manifest: the package name
            // plus ".fileprovider".
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            // This grants the installer read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Before Android 7 a file URI is allowed. From 7 on, exposing one throws
            // FileUriExposedException.
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
