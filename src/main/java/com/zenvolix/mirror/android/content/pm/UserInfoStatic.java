package com.zenvolix.mirror.android.content.pm;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of the statics of android.content.pm.UserInfo. */
@MirrorOf("android.content.pm.UserInfo")
public interface UserInfoStatic {
    /**
     * The constructor takes an id, a name and flags; FLAG_PRIMARY reads the static flag.
     */
    Object _new(int id, String name, int flags);
    int FLAG_PRIMARY();
}
