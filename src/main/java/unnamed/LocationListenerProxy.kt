package unnamed

import android.os.IBinder
import com.zenvolix.lib.system.binder.FInvocationHandler
import java.lang.reflect.Method
import java.util.HashMap

/**
 * A box app's location listener as the host's location service calls it: a mocked app receives its
 * mocked location instead of the host's; other calls reach the listener unchanged.
 */
class LocationListenerProxy(private val userSpace: FInvocationHandler.UserSpace) : FInvocationHandler() {
    override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
        // Looked up on every call, so a changed mock reaches the listener's next update.
        val mocked = LocationManagerService.instance.get().getLocation(userSpace.userId, userSpace.packageName)
        if (method.name == "onLocationChanged" && mocked != null) {
            val location = mocked.convert2SystemLocation()
            // The update arrives as one Location or as a List of them; either becomes the single
            // mocked location, keeping the argument's shape.
            args!![0] = if (args[0] is List<*>) listOf(location) else location
        }
        return getResult(userSpace, method, args)
    }

    /** The listener's binder as the service is handed it: one per listener, so a removal finds the binder registered. */
    fun wrap(binder: IBinder): IBinder = synchronized(wrappers) { wrappers.getOrPut(binder) { BinderStubBase(binder, handler = this) } }

    companion object {
        /**
         * Keyed by the listener's own binder and shared by all proxies, so one listener always
         * maps to the same wrapper.
         */
        private val wrappers = HashMap<IBinder, IBinder>()
    }
}
