package com.zenvolix.mirror.android.content;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.content.ContentProviderClient. */
@MirrorOf("android.content.ContentProviderClient")
public interface ContentProviderClientContext {
}
