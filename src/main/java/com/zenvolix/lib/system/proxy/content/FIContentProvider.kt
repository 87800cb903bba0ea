package com.zenvolix.lib.system.proxy.content

import com.zenvolix.lib.FCore
import unnamed.Logger2

/** A box app's content providers. */
object FIContentProvider {
    /**
     * The name of the provider behind a generated content provider stub: the class of the provider
     * it forwards to (its field "real"). Generated stubs call it, so it is a true static.
     */
    @JvmStatic
    fun getProviderName(stub: Any): String {
        val real = stub.javaClass.getDeclaredField("real").apply { isAccessible = true }.get(stub)
        return real?.javaClass?.name ?: stub.javaClass.name
    }

    /**
     * Makes an AttributionSource that a box app built speak for the host: its state gets the given
     * uid and the host's package, which the system checks against each other.
     */
    @JvmStatic
    fun fixAttributionSourceState(attributionSource: Any, uid: Int) {
        val state = Logger2.wrapAttributionSource(attributionSource).mAttributionSourceState()
        state.uid = uid
        state.packageName = FCore.hostPkg
    }
}
