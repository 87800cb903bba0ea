package com.zenvolix.mirror.com.android.internal;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of the statics of com.android.internal.R.styleable. */
@MirrorOf("com.android.internal.R$styleable")
public interface RstyleableStatic {
}
