package com.zenvolix.mirror.android.providers;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.provider.Settings.NameValueCache. */
@MirrorOf("android.provider.Settings$NameValueCache")
public interface SettingsNameValueCacheContext {
}
