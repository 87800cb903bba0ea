package com.zenvolix.lib.client.proxy

import com.zenvolix.lib.FCore

/** The names of the host's components that stand in for a box app's (the manifest declares them). */
object FManifest {
    /** The engine's file provider, through which a box app's files are shared (N and later). */
    @JvmStatic
    val proxyFileProvider: String
        get() = "${FCore.hostPkg}.fcore.fileprovider"

    /** The engine's own provider in the server process: calls for it go to the system unchanged. */
    @JvmStatic
    val systemProviderAuth: String
        get() = "${FCore.hostPkg}.fcore.system"

    /** The provider in proxy process P<fpid> that stands for the box app's provider there. */
    @JvmStatic
    fun getProxyAuthorities(fpid: Int): String = "${FCore.hostPkg}.proxy_content_provider_$fpid"

    /** The activity that a box app's pending intent in proxy process P<fpid> starts (one for all processes). */
    @JvmStatic
    fun getProxyPendingActivity(fpid: Int): String = ProxyPendingActivity::class.java.name

    /** The host's service that stands for a box app's service (its pending intents and bindings). */
    @JvmStatic
    fun getProxyPendingService(): String = ProxyPendingService::class.java.name
}
