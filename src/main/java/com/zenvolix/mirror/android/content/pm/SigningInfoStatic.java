package com.zenvolix.mirror.android.content.pm;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of the statics of android.content.pm.SigningInfo. */
@MirrorOf("android.content.pm.SigningInfo")
public interface SigningInfoStatic {
    /**
     * Builds a SigningInfo from SigningDetails through its hidden constructor, available from Pie
     * on.
     */
    android.content.pm.SigningInfo _new(android.content.pm.PackageParser.SigningDetails signingDetails);
}
