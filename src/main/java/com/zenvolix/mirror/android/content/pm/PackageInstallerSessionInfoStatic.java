package com.zenvolix.mirror.android.content.pm;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of the statics of android.content.pm.PackageInstaller.SessionInfo. */
@MirrorOf("android.content.pm.PackageInstaller$SessionInfo")
public interface PackageInstallerSessionInfoStatic {
    /**
     * Creates a SessionInfo through its constructor with no arguments.
     */
    Object _new();
}
