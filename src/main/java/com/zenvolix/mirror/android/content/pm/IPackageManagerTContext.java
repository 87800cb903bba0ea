package com.zenvolix.mirror.android.content.pm;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.content.pm.IPackageManager. */
@MirrorOf("android.content.pm.IPackageManager")
public interface IPackageManagerTContext {
    /**
     * From Android 13 (TIRAMISU) these calls take long flags, so the int form does not match.
     */
    android.content.pm.ApplicationInfo getApplicationInfo(String packageName, long flags, int userId);

    android.content.pm.PackageInfo getPackageInfo(String packageName, long flags, int userId);
}
