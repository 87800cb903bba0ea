package com.zenvolix.lib.system.proxy.content

import com.zenvolix.lib.FCore
import unnamed.EngineUtils
import android.content.pm.ProviderInfo
import android.os.Binder
import android.os.IBinder
import com.zenvolix.lib.system.binder.FInvocationHandler
import java.lang.reflect.Method
import unnamed.BinderStubBase
import unnamed.HookBinder

/** A box app's content providers. */
object FIContentProvider {
    /**
     * The name of the provider behind a generated content provider stub: the class of the provider
     * it forwards to (its field "real"). Generated stubs call it, so it is a true static.
     */
    @JvmStatic
    fun getProviderName(stub: Any): String {
        // getDeclaredField looks only at the stub's own class, so a stub without a "real" field
        // throws. A null real falls back to the stub's class name.
        val real = stub.javaClass.getDeclaredField("real").apply { isAccessible = true }.get(stub)
        return real?.javaClass?.name ?: stub.javaClass.name
    }

    /**
     * Makes an AttributionSource that a box app built speak for the host: its state gets the given
     * uid and the host's package, which the system checks against each other.
     */
    @JvmStatic
    fun fixAttributionSourceState(attributionSource: Any, uid: Int) {
        val state = EngineUtils.wrapAttributionSource(attributionSource).mAttributionSourceState()
        state.uid = uid
        state.packageName = FCore.hostPkg
    }

    /**
     * The provider a box app is handed for a provider's binder: its calls go through the engine to
     * the provider, with the box app's package replaced by the host's (the package the system knows).
     * The system's own providers (system) and the box's are reached the same way.
     */
    @JvmStatic
    fun getProxy(binder: IBinder, info: ProviderInfo, system: Boolean): IBinder =
        BinderStubBase(binder, handler = object : FInvocationHandler() {
            // No ProxyManager is consulted here: every method is forwarded after the package swap.
            override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
                val userSpace = HookBinder.createUserSpace(Binder.getCallingPid())
                // Only the package is swapped; uid arguments are passed as they are.
                replaceAppPkg(userSpace, args)
                return getResult(userSpace, method, args)
            }
        })
}
