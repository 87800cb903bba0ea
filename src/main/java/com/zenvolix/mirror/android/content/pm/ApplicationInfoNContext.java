package com.zenvolix.mirror.android.content.pm;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of an instance of android.content.pm.ApplicationInfo. */
@MirrorOf("android.content.pm.ApplicationInfo")
public interface ApplicationInfoNContext {
    /**
     * Both the encrypted and the protected names are mirrored; the _check_ Field shows which pair
     * this release has before any write.
     */
    java.lang.reflect.Field _check_deviceEncryptedDataDir();

    void _set_deviceEncryptedDataDir(String value);

    java.lang.reflect.Field _check_credentialEncryptedDataDir();

    void _set_credentialEncryptedDataDir(String value);

    java.lang.reflect.Field _check_deviceProtectedDataDir();

    void _set_deviceProtectedDataDir(String value);

    java.lang.reflect.Field _check_credentialProtectedDataDir();

    void _set_credentialProtectedDataDir(String value);
}
