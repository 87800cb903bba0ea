package com.zenvolix.mirror.android.app;

import java.util.Map;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.app.ActivityThread. */
@MirrorOf("android.app.ActivityThread")
public interface ActivityThreadContext {
    /**
     * Both maps are keyed by the component's token: records in mActivities, Service objects in
     * mServices.
     */
    Map<Object, Object> mActivities();
    Map<Object, Object> mServices();
}
