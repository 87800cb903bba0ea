package com.zenvolix.mirror.android.content.pm;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of the statics of android.content.pm.PackageManager. */
@MirrorOf("android.content.pm.PackageManager")
public interface PackageManagerStatic {
}
