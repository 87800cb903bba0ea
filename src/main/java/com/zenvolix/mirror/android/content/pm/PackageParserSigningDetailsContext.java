package com.zenvolix.mirror.android.content.pm;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.content.pm.PackageParser.SigningDetails. */
@MirrorOf("android.content.pm.PackageParser$SigningDetails")
public interface PackageParserSigningDetailsContext {
    /**
     * signatures is final in SigningDetails, so it is written directly rather than through a
     * setter.
     */
    void _set_signatures(android.content.pm.Signature[] value);
}
