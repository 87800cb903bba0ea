package com.zenvolix.mirror.android.app;

import android.app.Activity;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.app.ActivityThread.ActivityClientRecord. */
@MirrorOf("android.app.ActivityThread$ActivityClientRecord")
public interface ActivityThreadActivityClientRecordContext {
    /**
     * The activity this record holds, which is null until the launch creates it.
     */
    Activity activity();
}
