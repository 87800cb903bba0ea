package com.zenvolix.mirror.android.content.pm;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.content.pm.ApplicationInfo. */
@MirrorOf("android.content.pm.ApplicationInfo")
public interface ApplicationInfoLContext {
    /**
     * These hidden ApplicationInfo fields have no public setters, so they are written directly.
     */
    String scanSourceDir();

    void _set_scanSourceDir(String value);

    String scanPublicSourceDir();

    void _set_scanPublicSourceDir(String value);

    void _set_primaryCpuAbi(String value);
}
