package com.zenvolix.mirror.android.content;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of the statics of android.content.ContentProviderNative. */
@MirrorOf("android.content.ContentProviderNative")
public interface ContentProviderNativeStatic {
    /**
     * Wraps a provider binder as the hidden IContentProvider interface.
     */
    android.content.IContentProvider asInterface(android.os.IBinder binder);
}
