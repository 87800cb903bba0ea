package com.zenvolix.mirror.android.app;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of the statics of android.app.ActivityManagerNative. */
@MirrorOf("android.app.ActivityManagerNative")
public interface ActivityManagerNativeStatic {
    /**
     * Returns the process's IActivityManager proxy held by ActivityManagerNative.
     */
    Object getDefault();
}
