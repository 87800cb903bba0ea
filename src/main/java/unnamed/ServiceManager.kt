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
        val packages = PackageManagerService().also { PackageManagerService.instance = it }
        val oldBroadcasts = BroadcastManager.instance
        val broadcasts = BroadcastManager(packages).also { BroadcastManager.instance = it }
        // A restart replaces the broadcast manager: the receivers of the one before leave the host.
        oldBroadcasts?.let { old -> synchronized(old.receivers) { old.receivers.keys.toList().forEach(old::unregisterPackage) } }
        val installer = PackageInstallerCore()
        val xposed = XposedManagerService().also { XposedManagerService.instance = it }
        val data = DataManagerService().also { DataManagerService.service = it }
        val accounts = AccountManagerService().also { AccountManagerService.instance = it }
        val location = LocationManagerService().also { LocationManagerService.instance.set(it) }
        val jobs = JobSchedulerManager().also { JobSchedulerManager.instance = it }
        // The order here is the order of readying and starting. installer, data and location are
        // left out and get neither call.
        val services = listOf<ISystemService>(users, permissions, accounts, packages, broadcasts, xposed, jobs, NotificationChannelManager.instance, ConnectivityMonitor)
        // Only these six are handed out by name; the others are reached through their static
        // holders.
        synchronized(binders) {
            binders["user_manager"] = users
            binders["permission_manager"] = permissions
            binders["package_installer"] = installer
            binders["xposed_manager"] = xposed
            binders["data_manager"] = data
            binders["location_manager"] = location
        }
        // Every service is readied before any is started.
        services.forEach { it.systemReady() }
        services.forEach { it.systemStarted() }
        // Runs last, once every service has started and its static holder is set.
        ProxyManager.installHooks()
    }

    /**
     * Null for an unregistered name or before initServices.
     */
    @JvmStatic
    fun getService(name: String): IBinder? = synchronized(binders) { binders[name] }
}
