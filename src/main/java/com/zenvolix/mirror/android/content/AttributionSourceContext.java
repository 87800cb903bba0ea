package com.zenvolix.mirror.android.content;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.content.AttributionSource. */
@MirrorOf("android.content.AttributionSource")
public interface AttributionSourceContext {
    /**
     * This field exists from Android 12 (S), where AttributionSource was added.
     */
    android.content.AttributionSourceState mAttributionSourceState();
}
