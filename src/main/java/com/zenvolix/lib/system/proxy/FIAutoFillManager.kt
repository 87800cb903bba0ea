package com.zenvolix.lib.system.proxy

import android.content.ComponentName
import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.system.proxy.hook.ProxyMethod
import unnamed.ActivityManagerProvider
import unnamed.HookedService
import unnamed.EngineUtils
import unnamed.MethodResultHandler
import unnamed.ProxyManager
import unnamed.ProxyMethodHook
import java.lang.reflect.Method

@HookedService("android.view.autofill.IAutoFillManager")
class FIAutoFillManager : ProxyManager() {
    @ProxyMethod("startSession")
    class StartSession : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler,
        ): Any? {
            // Each ComponentName argument is replaced in the array itself, so the forwarded call
            // sees the resolved components.
            args?.forEachIndexed { index, any ->
                if (any is ComponentName) {
                    // Resolution uses the user id of the calling user space.
                    args[index] = ActivityManagerProvider.provider().resolveComponent(
                            any,
                            userSpace.userId,
                    )
                    EngineUtils.logInfo("FIAutoFillManager", "startSession: $any => ${args[index]}")
                }
            }
            // Forwarded through getClientResult, unlike the app-ops hooks which use
            // getResultAndReplace.
            return callBack.getClientResult(userSpace, method, args)
        }
    }
}
