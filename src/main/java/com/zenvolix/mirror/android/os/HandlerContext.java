package com.zenvolix.mirror.android.os;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.os.Handler. */
@MirrorOf("android.os.Handler")
public interface HandlerContext {
    /**
     * Handler.dispatchMessage tries mCallback before handleMessage, so a callback set here sees
     * each message first.
     */
    android.os.Handler.Callback mCallback();

    void _set_mCallback(android.os.Handler.Callback value);
}
