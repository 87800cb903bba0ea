package com.zenvolix.mirror.android.app;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.app.ContextImpl. */
@MirrorOf("android.app.ContextImpl")
public interface ContextImplContext {
}
