package unnamed

import android.app.IServiceConnection
import android.content.ComponentName
import android.os.IBinder

/**
 * A box app's connection to the OpenID (device-ID) service: the service is handed to the app as an
 * OpenIdBinderProxy, so its requests carry the host's package and signature; the app is told the
 * component it asked for.
 */
class ConnectionForwarder(private val connection: IServiceConnection, private val component: ComponentName?) : IServiceConnection.Stub() {
    override fun connected(name: ComponentName?, service: IBinder?, dead: Boolean) {
        // A null component falls back to the name the system gave; a null service stays null and
        // is not wrapped.
        connection.connected(component ?: name, service?.let { OpenIdBinderProxy(it) }, dead)
    }
}
