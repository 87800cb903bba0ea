/*
 * Reads the system location mode and opens the system location settings screen.
 */
package com.brarelor.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class LocationUtils {

    /**
     * 判断GPS是否开启，GPS或者AGPS开启一个就认为是开启的
     *
     * @param context 上下文
     * @return true 表示开启
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode;

        try {
            // Any mode other than LOCATION_MODE_OFF counts as enabled, and a missing setting reads
            // as disabled.
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * A null activity does nothing.
     */
    public static void toOpenGps(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }
}
