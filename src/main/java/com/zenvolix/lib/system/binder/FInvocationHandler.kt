package com.zenvolix.lib.system.binder

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import com.zenvolix.lib.FCore
import unnamed.HookBinder
import unnamed.IActivityThreadService
import unnamed.InvalidReturnTypeException
import unnamed.MethodResultHandler
import unnamed.ProxyManager
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Drives the proxy that a hooked service's generated stub calls: a method with a hook of the
 * service's ProxyManager goes to the hook with the caller's UserSpace, any other to the real
 * service. It is also the hooks' way to the real service (MethodResultHandler).
 */
open class FInvocationHandler(private val proxyManager: ProxyManager? = null) : InvocationHandler, MethodResultHandler {

    /** Who makes the call: the box app's user, package and process, and its pids and uids. */
    class UserSpace {
        @JvmField var userId = 0
        @JvmField var packageName: String? = null
        @JvmField var processName: String? = null
        @JvmField var pid = 0
        @JvmField var uid = 0
        @JvmField var fpid = 0
        @JvmField var fuid = 0
        @JvmField var fActivityThread: IBinder? = null

        /** The engine's thread in the caller's process; null when the caller has none. */
        val activityThread: IActivityThreadService?
            get() = fActivityThread?.let { IActivityThreadService.ActivityThreadStub.ActivityThreadProxy(it) }
    }

    /**
     * Null until attachCaller is called.
     */
    private var caller: IInterface? = null

    /** The real service interface that calls without a hook go to. */
    fun attachCaller(iInterface: IInterface) {
        caller = iInterface
    }

    /**
     * The UserSpace comes from the binder calling pid, so this must run on the thread that
     * received the transaction. Outside a binder call, that pid is this process's own.
     */
    override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
        val userSpace = HookBinder.createUserSpace(Binder.getCallingPid())
        val manager = proxyManager
        // A handler built without a ProxyManager forwards every method unchanged.
        if (manager == null || !manager.hasHook(method)) return getResult(userSpace, method, args)
        val result = manager.invokeHook(userSpace, method, args, this)
        // A hook's answer that the method cannot return is answered with the type's default
        // (BinderStubBase).
        val type = method.returnType
        // A void method accepts any answer. A primitive return rejects only null, because the
        // proxy must unbox the value. A reference return accepts null or an instance of the type,
        // so a String for a Boolean method throws.
        if (type != Void.TYPE && (if (type.isPrimitive) result == null else result != null && !type.isInstance(result))) {
            throw InvalidReturnTypeException(type)
        }
        return result
    }

    override fun getResult(userSpace: UserSpace, method: Method, args: Array<Any?>?): Any? = try {
        // Calls without arguments arrive with null args, so an empty array is spread instead.
        // While caller is still null, an instance method cannot be invoked.
        method.invoke(caller, *(args ?: emptyArray()))
    } catch (e: InvocationTargetException) {
        // The service's own exception is rethrown instead of the reflection wrapper, so the stub
        // sees what the service threw.
        throw e.targetException
    }

    override fun getClientResult(userSpace: UserSpace, method: Method, args: Array<Any?>?): Any? =
        getResult(userSpace, method, args)

    override fun getResultAndReplace(userSpace: UserSpace, method: Method, args: Array<Any?>?): Any? {
        // The package is swapped before forwarding, so the real service sees the host's package.
        replaceAppPkg(userSpace, args)
        return getResult(userSpace, method, args)
    }

    companion object {
        /** The box app's package among the arguments is replaced by the host's. */
        @JvmStatic
        fun replaceAppPkg(userSpace: UserSpace, args: Array<Any?>?) {
            // Only whole-string matches are swapped. args is changed in place, so the caller's
            // array holds the host package afterwards.
            args?.forEachIndexed { i, a -> if (a is String && a == userSpace.packageName) args[i] = FCore.hostPkg }
        }

        /** The box app's uid among the arguments is replaced by the host's. */
        @JvmStatic
        fun replaceUid(userSpace: UserSpace, args: Array<Any?>?) {
            if (userSpace.packageName == null) return
            // Every Int argument equal to the caller's uid is swapped, wherever it sits. Nothing
            // changes for a caller without a package.
            args?.forEachIndexed { i, a -> if (a is Int && a == userSpace.uid) args[i] = FCore.hostUid }
        }
    }
}
