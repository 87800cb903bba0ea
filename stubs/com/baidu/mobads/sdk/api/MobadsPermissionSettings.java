package com.baidu.mobads.sdk.api;

/** Stand-in for the Baidu Mobads permission switches: the stand-in reads nothing from the device. */
public final class MobadsPermissionSettings {
    private MobadsPermissionSettings() {
    }

    public static void setPermissionReadDeviceID(boolean allowed) {
    }

    public static void setPermissionStorage(boolean allowed) {
    }

    public static void setPermissionAppList(boolean allowed) {
    }
}
