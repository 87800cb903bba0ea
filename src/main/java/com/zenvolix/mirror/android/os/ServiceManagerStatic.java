package com.zenvolix.mirror.android.os;

import top.niunaijun.blackreflection.MirrorOf;

/** Mirror of the statics of android.os.ServiceManager. */
@MirrorOf("android.os.ServiceManager")
public interface ServiceManagerStatic {
    /**
     * sCache holds binders that getService returns without asking the service manager.
     */
    String[] listServices();

    android.os.IBinder getService(String name);

    java.util.Map<String, android.os.IBinder> sCache();
}
