package com.zenvolix.lib.system.proxy

import android.app.AppOpsManager
import com.zenvolix.lib.FCore
import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.system.proxy.content.FIContentProvider
import com.zenvolix.lib.system.proxy.hook.ProxyMethod
import com.zenvolix.lib.utils.compat.BuildCompat
import com.zenvolix.mirror.android.content.AttributionSourceContext
import top.niunaijun.blackreflection.utils.ClassUtil
import unnamed.HookedService
import unnamed.MethodResultHandler
import unnamed.ProxyManager
import unnamed.ProxyMethodHook
import java.lang.reflect.Method

/**
 * Hooks for the app-ops binder interface; each nested class intercepts the method named in its
 * annotation.
 */
@HookedService("com.android.internal.app.IAppOpsService")
class FIAppOpsService : ProxyManager() {

    @ProxyMethod("checkPackage")
    class CheckPackage : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any {
            // Always reports MODE_ALLOWED without calling the real service, so the package check
            // succeeds for any caller.
            return AppOpsManager.MODE_ALLOWED
        }
    }

    @ProxyMethod("checkOperation")
    class CheckOperation : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any {
            // Always returns MODE_ALLOWED without asking the real service, whatever operation is
            // queried.
            return AppOpsManager.MODE_ALLOWED
        }
    }

    @ProxyMethod("noteProxyOperation")
    class NoteProxyOperation : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            // Overloads returning Int are answered with MODE_ALLOWED directly; only other return
            // types reach the argument handling below.
            if (method.returnType == Int::class.java) {
                return AppOpsManager.MODE_ALLOWED
            }
            // With no arguments there is no attribution source to adjust, so the call goes through
            // unchanged.
            if (args.isNullOrEmpty()) {
                return callBack.getResultAndReplace(userSpace, method, args)
            }
            // The attribution source is taken from index 1; a non-empty array shorter than two
            // elements would throw here.
            val attributionSource = args[1]
            // The exact class is compared, not instanceof, so subclasses are passed through
            // unmodified.
            if (BuildCompat.isS() && attributionSource != null &&
                attributionSource.javaClass == ClassUtil.classReady(AttributionSourceContext::class.java)
            ) {
                // Rewrites the attribution source in place with the host uid before forwarding.
                FIContentProvider.fixAttributionSourceState(attributionSource, FCore.hostUid)
            }
            return callBack.getResultAndReplace(userSpace, method, args)
        }
    }

    @ProxyMethod("noteOperation")
    class NoteOperation : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            return callBack.getResultAndReplace(userSpace, method, args)
        }
    }

    @ProxyMethod("startWatchingAsyncNoted")
    class StartWatchingAsyncNoted : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            return callBack.getResultAndReplace(userSpace, method, args)
        }
    }

    @ProxyMethod("extractAsyncOps")
    class ExtractAsyncOps : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            return callBack.getResultAndReplace(userSpace, method, args)
        }
    }
}
