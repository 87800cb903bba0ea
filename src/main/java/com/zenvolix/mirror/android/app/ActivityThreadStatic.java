package com.zenvolix.mirror.android.app;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of the statics of android.app.ActivityThread. */
@MirrorOf("android.app.ActivityThread")
public interface ActivityThreadStatic {
}
