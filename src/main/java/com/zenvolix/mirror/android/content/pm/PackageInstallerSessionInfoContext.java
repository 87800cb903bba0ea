package com.zenvolix.mirror.android.content.pm;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.content.pm.PackageInstaller.SessionInfo. */
@MirrorOf("android.content.pm.PackageInstaller$SessionInfo")
public interface PackageInstallerSessionInfoContext {
    /**
     * SessionInfo has no public setters for these fields, so they are written directly.
     */
    void _set_active(boolean value);

    void _set_appPackageName(String value);
}
