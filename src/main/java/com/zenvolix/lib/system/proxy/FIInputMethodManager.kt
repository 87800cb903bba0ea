package com.zenvolix.lib.system.proxy

import com.zenvolix.lib.FCore
import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.system.proxy.hook.ProxyMethod
import unnamed.ArrayTypeFinder
import unnamed.HookedService
import unnamed.EngineUtils
import unnamed.MethodResultHandler
import unnamed.ProxyManager
import unnamed.ProxyMethodHook
import java.lang.reflect.Method

@HookedService("com.android.internal.view.IInputMethodManager")
class FIInputMethodManager : ProxyManager() {

    @ProxyMethod("showSoftInput")
    class ShowSoftInput : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            // Fails fast with a null pointer exception if the call has no arguments.
            args!!

            // When the secure keyboard is not allowed, the first Int argument, taken as the flags,
            // is logged and then cleared to 0.
            if (!FCore.get().allowSecurityKeyboard()) {
                EngineUtils.logInfo(
                    "FIInputMethodManager",
                    "flags: ${args[ArrayTypeFinder.indexOfType(args, Int::class.javaObjectType)]}"
                )
                // The index is looked up again rather than reused; both lookups find the first
                // Integer element.
                args[ArrayTypeFinder.indexOfType(args, Int::class.javaObjectType)] = 0
            }

            return callBack.getClientResult(userSpace, method, args)
        }
    }
}
