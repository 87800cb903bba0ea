package com.zenvolix.lib.system.proxy.content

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
}
