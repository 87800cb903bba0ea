package com.zenvolix.mirror.android.content.pm;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.content.pm.ApplicationInfo. */
@MirrorOf("android.content.pm.ApplicationInfo")
public interface ApplicationInfoNContext {
}
