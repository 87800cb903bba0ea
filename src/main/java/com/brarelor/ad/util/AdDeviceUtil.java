package com.brarelor.ad.util;

import android.content.Context;

/** Screen sizes for ad requests. */
public final class AdDeviceUtil {
    private AdDeviceUtil() {
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest value. For example, 301 px at density 2.0
     * gives 151 dp.
     */
    public static int px2dp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
