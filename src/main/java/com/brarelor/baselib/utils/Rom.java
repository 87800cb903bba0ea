package com.brarelor.baselib.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The phone maker's ROM: its name, its version, and the packages of its app market. */
public final class Rom {
    private Rom() {
    }

    /** The maker's name upper-cased, e.g. HUAWEI, XIAOMI, OPPO, VIVO. */
    public static String getName() {
        // A null maker becomes "", so the contains() checks in the callers never meet null.
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase();
    }

    /** The ROM's own version property, or Build.DISPLAY when the maker has none. */
    public static String getVersion() {
        String name = getName();
        String key;
        // HONOR devices use the same EMUI property as HUAWEI.
        if (name.contains("HUAWEI") || name.contains("HONOR")) {
            key = "ro.build.version.emui";
        } else if (name.contains("XIAOMI")) {
            key = "ro.miui.ui.version.name";
        } else if (name.contains("OPPO")) {
            key = "ro.build.version.opporom";
        } else if (name.contains("VIVO")) {
            key = "ro.vivo.os.version";
        } else {
            return Build.DISPLAY;
        }
        String value = systemProperty(key);
        // If the property is missing or the lookup fails, the result is Build.DISPLAY, so the
        // result is never an empty string from here.
        return TextUtils.isEmpty(value) ? Build.DISPLAY : value;
    }

    /** The package names of the maker's app market(s); empty for an unknown maker. */
    public static List<String> getMarketPgName() {
        List<String> packages = new ArrayList<>();
        String name = getName();
        if (name.contains("HUAWEI") || name.contains("HONOR")) {
            packages.add("com.huawei.appmarket");
        } else if (name.contains("XIAOMI")) {
            packages.add("com.xiaomi.market");
        } else if (name.contains("OPPO")) {
            // OPPO devices get two candidate markets, in this order: heytap first, then the oppo
            // one.
            packages.add("com.heytap.market");
            packages.add("com.oppo.market");
        } else if (name.contains("VIVO")) {
            packages.add("com.bbk.appstore");
        }
        return packages;
    }

    private static String systemProperty(String key) {
        try {
            // SystemProperties is not public API, so it is reached through reflection. Any failure
            // here (missing class or method, denied access) gives "".
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
