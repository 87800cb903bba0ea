package com.zenvolix.mirror.libcore.io;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of the statics of libcore.io.Libcore. */
@MirrorOf("libcore.io.Libcore")
public interface LibcoreStatic {
}
