package com.brarelor.baselib.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.brarelor.baselib.BaseApplication;
import com.brarelor.baselib.utils.BaseLibSharedPUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.UUID;

/** Device facts for request headers and statistics, and screen-size conversions. */
public final class DeviceUtil {
    private static final String SP_NAME = "base_lib_sp";
    private static final String SP_KEY_UID = "sp_key_device_uid";

    private DeviceUtil() {
    }

    /** The IMEI, or "" where the system does not give it (no permission, Android 10 and later). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        // A null context gives "" instead of throwing, as in the other getters here.
        if (context == null) return "";
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephony == null ? null : telephony.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        if (context == null) return "";
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The serial number, or "" where the system does not give it. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNumber() {
        try {
            // From Android 8 the serial comes from Build.getSerial, which needs permission.
            // Earlier versions read the Build.SERIAL field.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** Total memory in bytes, from /proc/meminfo, or "" when it cannot be read. */
    public static String getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // Every non-digit is stripped. For example, "MemTotal:  3809352 kB" becomes
                    // 3809352, then 3900776448 bytes; the long keeps this from overflowing.
                    long kb = Long.parseLong(line.replaceAll("\\D+", ""));
                    return String.valueOf(kb * 1024);
                }
            }
        } catch (Exception e) {
            return "";
        }
        // If no MemTotal line is found, this also returns "".
        return "";
    }

    /** Size of the data partition (where the app keeps its files) in bytes. */
    public static String getDataTotalSize() {
        // This is total space, not free space.
        return String.valueOf(BaseApplication.getApplication().getFilesDir().getTotalSpace());
    }

    /** A random id made once per install and kept. */
    public static String getUid() {
        // A null default marks a missing id: the first call creates one and later calls return the
        // stored value.
        String uid = BaseLibSharedPUtils.getValue(SP_NAME, SP_KEY_UID, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            BaseLibSharedPUtils.setValue(SP_NAME, SP_KEY_UID, uid);
        }
        return uid;
    }

    public static int dip2px(Context context, float dp) {
        // Rounds to the nearest value. For example, 1.5 dp at density 3.0 gives 4.5 + 0.5, which
        // is 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Not rounded. For example, 1080 px at density 2.75 gives about 392.7 dp.
        return metrics.widthPixels / metrics.density;
    }

    public static float getScreenHeightDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density;
    }
}
