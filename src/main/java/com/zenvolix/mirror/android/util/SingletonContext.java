package com.zenvolix.mirror.android.util;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.util.Singleton. */
@MirrorOf("android.util.Singleton")
public interface SingletonContext {
}
