package com.zenvolix.mirror.android.location.provider;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.location.provider.ProviderProperties. */
@MirrorOf("android.location.provider.ProviderProperties")
public interface ProviderPropertiesContext {
    /**
     * ProviderProperties from Android 12 has no setters, so the requirement flags are written to
     * its fields.
     */
    void _set_mHasNetworkRequirement(boolean value);

    void _set_mHasCellRequirement(boolean value);
}
