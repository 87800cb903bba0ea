package com.zenvolix.mirror.android.app;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.app.Notification. */
@MirrorOf("android.app.Notification")
public interface NotificationOContext {
    /**
     * Notification has mChannelId and mGroupKey only from Oreo on; the _check_ methods return
     * their Field.
     */
    String mChannelId();

    void _set_mChannelId(String mChannelId);

    java.lang.reflect.Field _check_mChannelId();

    String mGroupKey();

    void _set_mGroupKey(String mGroupKey);

    java.lang.reflect.Field _check_mGroupKey();
}
