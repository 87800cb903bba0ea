package com.zenvolix.mirror.android.app;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.app.IServiceConnection. */
@MirrorOf("android.app.IServiceConnection")
public interface IServiceConnectionOContext {
}
