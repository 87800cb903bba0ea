package com.zenvolix.mirror.android.app;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.app.NotificationChannel. */
@MirrorOf("android.app.NotificationChannel")
public interface NotificationChannelContext {
    /**
     * NotificationChannel has no public setter for its id, so the field is written directly.
     */
    String mId();

    void _set_mId(String mId);
}
