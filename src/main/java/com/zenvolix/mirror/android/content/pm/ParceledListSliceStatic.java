package com.zenvolix.mirror.android.content.pm;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of the statics of android.content.pm.ParceledListSlice. */
@MirrorOf("android.content.pm.ParceledListSlice")
public interface ParceledListSliceStatic {
    /**
     * One constructor wraps an existing list; the no-argument one starts empty and is filled with
     * append.
     */
    Object _new(java.util.List<?> list);

    Object _new();
}
