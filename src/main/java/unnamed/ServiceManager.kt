package unnamed

import android.os.IBinder
import com.zenvolix.lib.abs.ISystemService

/**
 * The engine's service registry: creates the system services, readies and starts them, and hands out
 * their binders by name.
 */
object ServiceManager {
    private val binders = HashMap<String, IBinder>()

    @JvmStatic
    fun initServices() {
        val users = UserManagerService().also { UserManagerService.serviceInterface = it }
        val permissions = PermissionManagerService().also { PermissionManagerService.serviceInstance = it }
        val services = listOf<ISystemService>(users, permissions, ConnectivityMonitor)
        synchronized(binders) {
            binders["user_manager"] = users
            binders["permission_manager"] = permissions
        }
        services.forEach { it.systemReady() }
        services.forEach { it.systemStarted() }
    }

    @JvmStatic
    fun getService(name: String): IBinder? = synchronized(binders) { binders[name] }
}
