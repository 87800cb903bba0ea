package com.zenvolix.mirror.android.app;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.app.LoadedApk. */
@MirrorOf("android.app.LoadedApk")
public interface LoadedApkContext {
}
