package com.zenvolix.mirror.android.providers;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.provider.Settings.ContentProviderHolder. */
@MirrorOf("android.provider.Settings$ContentProviderHolder")
public interface SettingsContentProviderHolderContext {
}
