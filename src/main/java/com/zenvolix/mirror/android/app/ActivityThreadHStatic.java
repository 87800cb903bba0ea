package com.zenvolix.mirror.android.app;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of the statics of android.app.ActivityThread.H. */
@MirrorOf("android.app.ActivityThread$H")
public interface ActivityThreadHStatic {
}
