package unnamed

import android.app.IServiceConnection
import android.content.ComponentName
import android.os.IBinder

/** Hands a service connection on to the box app's connection under the component the app asked for. */
class ConnectionForwarder(private val conn: IServiceConnection, private val component: ComponentName?) : IServiceConnection.Stub() {
    override fun connected(name: ComponentName?, service: IBinder?, dead: Boolean) {
        conn.connected(component ?: name, service, dead)
    }
}
