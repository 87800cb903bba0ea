package com.zenvolix.lib.system.proxy

import android.content.ComponentName
import com.zenvolix.lib.FCore
import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.system.proxy.hook.ProxyMethod
import unnamed.HookedService
import unnamed.MethodResultHandler
import unnamed.ProxyManager
import unnamed.ProxyMethodHook
import java.lang.reflect.Method

@HookedService("android.app.admin.IDevicePolicyManager")
class FIDevicePolicyManager : ProxyManager() {

    @ProxyMethod("getDeviceOwnerComponent")
    class GetDeviceOwnerComponent : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any {
            // Reports the host package as device owner with an empty class name, without calling
            // the real service.
            return ComponentName(FCore.hostPkg, "")
        }
    }
}
