package com.zenvolix.mirror.android.content.pm;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.content.pm.ParceledListSlice. */
@MirrorOf("android.content.pm.ParceledListSlice")
public interface ParceledListSliceContext {
    /**
     * These are hidden members of ParceledListSlice; getList returns the items it holds.
     */
    void append(Object item);

    void setLastSlice(boolean lastSlice);

    java.util.List<?> getList();
}
