package com.zenvolix.mirror.android.app;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.app.IActivityManager. */
@MirrorOf("android.app.IActivityManager")
public interface IActivityManagerContext {
}
