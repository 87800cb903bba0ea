package com.zenvolix.mirror.android.app;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.app.Notification. */
@MirrorOf("android.app.Notification")
public interface NotificationOContext {
}
