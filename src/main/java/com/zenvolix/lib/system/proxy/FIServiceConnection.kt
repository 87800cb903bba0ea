package com.zenvolix.lib.system.proxy

import android.app.IServiceConnection
import android.content.ComponentName
import android.content.Intent
import android.os.IBinder
import unnamed.ActivityManagerProvider
import unnamed.ServiceConnectionDeathRecipient

/**
 * The connection the system is given for a box app's service connection: the system connects it to
 * the host's service that stands for the box app's, and it hands the connection on to the box app
 * under the component of the box app's service.
 */
class FIServiceConnection private constructor(private val conn: IServiceConnection, private val service: Intent) : IServiceConnection.Stub() {

    override fun connected(name: ComponentName?, binder: IBinder?, dead: Boolean) {
        val component = ActivityManagerProvider.provider().services.bindingRecords[conn.asBinder()]?.serviceRecord?.componentName
        conn.connected(component ?: name, binder, dead)
    }

    companion object {
        /** The connection given to the system for each box app's connection. */
        @JvmField
        val sServiceConnectDelegate = HashMap<IServiceConnection, FIServiceConnection>()

        /**
         * One delegate is kept per box connection, so binding the same connection twice hands the
         * system the same IServiceConnection. Death is linked only when the delegate is first
         * made; linkToDeath throws on a binder that is already dead, and that failure is ignored.
         */
        @JvmStatic
        fun createProxy(conn: IServiceConnection, service: Intent): IServiceConnection = synchronized(sServiceConnectDelegate) {
            sServiceConnectDelegate.getOrPut(conn) {
                val binder = conn.asBinder()
                runCatching { binder.linkToDeath(ServiceConnectionDeathRecipient(conn, binder), 0) }
                FIServiceConnection(conn, service)
            }
        }

        @JvmStatic
        fun getDelegate(conn: IServiceConnection): IServiceConnection? = synchronized(sServiceConnectDelegate) { sServiceConnectDelegate[conn] }
    }
}
