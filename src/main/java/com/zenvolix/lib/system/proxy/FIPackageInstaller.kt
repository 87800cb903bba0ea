/*
 * Answers the package installer interface for hosted apps through a single hook that builds its
 * session list itself rather than asking the system. The session object is created and filled
 * through BlackReflection mirrors, then wrapped in a ParceledListSlice.
 */
package com.zenvolix.lib.system.proxy

import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.system.proxy.hook.ProxyMethod
import com.zenvolix.mirror.android.content.pm.PackageInstallerSessionInfoContext
import com.zenvolix.mirror.android.content.pm.PackageInstallerSessionInfoStatic
import com.zenvolix.mirror.android.content.pm.ParceledListSliceStatic
import java.lang.reflect.Method
import top.niunaijun.blackreflection.BlackReflection
import unnamed.HookedService
import unnamed.MethodResultHandler
import unnamed.ProxyManager
import unnamed.ProxyMethodHook

@HookedService("android.content.pm.IPackageInstaller")
class FIPackageInstaller : ProxyManager() {

    @ProxyMethod("getMySessions")
    class GetMySessions : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method, args: Array<out Any?>?, callBack: MethodResultHandler
        ): Any? {
            // A single session is always reported, marked active and owned by the calling package,
            // instead of the real session list: a slice of one, as the interface declares.
            val sessionInfo = BlackReflection.create(PackageInstallerSessionInfoStatic::class.java, null, false)._new()
            // The fields are set on the new SessionInfo through its mirror, and the package name
            // comes from the user space, not from the arguments.
            BlackReflection.create(PackageInstallerSessionInfoContext::class.java, sessionInfo, false)
                .run {
                    _set_active(true)
                    _set_appPackageName(userSpace.packageName)
                }
            // The one-element list is wrapped in a ParceledListSlice to give the slice return
            // type.
            return BlackReflection.create(ParceledListSliceStatic::class.java, null, false)._new(listOf(sessionInfo))
        }
    }
}
