package com.zenvolix.mirror.android.app;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.app.NotificationChannelGroup. */
@MirrorOf("android.app.NotificationChannelGroup")
public interface NotificationChannelGroupContext {
}
