package com.zenvolix.mirror.android.content.pm;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.content.pm.PackageManager.ApplicationInfoQuery. */
@MirrorOf("android.content.pm.PackageManager$ApplicationInfoQuery")
public interface PackageManagerApplicationInfoQueryTContext {
    /**
     * The long-flag form of the key, which applies from Android 13 (TIRAMISU).
     */
    String packageName();

    long flags();

    int userId();
}
