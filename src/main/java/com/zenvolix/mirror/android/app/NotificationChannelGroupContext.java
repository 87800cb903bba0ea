package com.zenvolix.mirror.android.app;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.app.NotificationChannelGroup. */
@MirrorOf("android.app.NotificationChannelGroup")
public interface NotificationChannelGroupContext {
    /**
     * NotificationChannelGroup has no public setter for its id, so the field is written directly.
     */
    String mId();

    void _set_mId(String mId);

    java.util.List<android.app.NotificationChannel> mChannels();
}
