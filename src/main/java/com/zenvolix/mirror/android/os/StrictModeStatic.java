package com.zenvolix.mirror.android.os;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of the statics of android.os.StrictMode. */
@MirrorOf("android.os.StrictMode")
public interface StrictModeStatic {
}
