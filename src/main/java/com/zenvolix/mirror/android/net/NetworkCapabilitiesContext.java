package com.zenvolix.mirror.android.net;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.net.NetworkCapabilities. */
@MirrorOf("android.net.NetworkCapabilities")
public interface NetworkCapabilitiesContext {
}
