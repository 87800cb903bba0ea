package com.zenvolix.mirror.android.app.servertransaction;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.app.servertransaction.LaunchActivityItem. */
@MirrorOf("android.app.servertransaction.LaunchActivityItem")
public interface LaunchActivityItemContext {
}
