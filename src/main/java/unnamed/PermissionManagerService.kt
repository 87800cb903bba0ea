/*
 * Stores permission overrides per user and package, and answers permission checks from them,
 * falling back to the host package's real grants. setPermission serializes an FPermission through
 * a Parcel into ConfigStore and drops the cached copy. getPermission reads the cache, otherwise
 * unmarshals the stored bytes and caches the result. The companion's get returns a local instance
 * in the server process and a binder-backed one elsewhere, and reacquires it whenever the cached
 * binder fails a ping.
 */
package unnamed

import android.content.pm.PackageManager
import android.os.Parcel
import com.zenvolix.lib.FCore
import com.zenvolix.lib.abs.ISystemService
import com.zenvolix.lib.common.FPermission

class PermissionManagerService:IPermissionManagerService.Stub(), ISystemService {
    val packageManager = FCore.get().packageManager


    override fun setPermission(userId: Int, packageName: String, permission: FPermission?) {
        // The key is the user id followed directly by the package name; for example, user 0 and
        // com.a give 0com.a, stored under _f_permission_0com.a. The cache entry is removed first
        // so that the next getPermission rereads the store.
        val key = "$userId$packageName"
        permissionCache.remove(key)
        if (permission == null) {
            ConfigStore.configStore.removeValueForKey("_f_permission_$key")
        } else {
            val parcel = Parcel.obtain()
            try {
                permission.writeToParcel(parcel, 0)
                parcel.setDataPosition(0)
                val bytes = parcel.marshall()
                ConfigStore.configStore.putBytes("_f_permission_$key", bytes)
            } finally {
                parcel.recycle()
            }
        }
    }

    override fun getPermission(userId: Int, packageName: String): FPermission {
        val key = "$userId$packageName"
        // The cache is a ConcurrentHashMap read once per lookup, and entries are only removed
        // through setPermission.
        permissionCache[key]?.let { return it }
        // When nothing is stored, a fresh default FPermission is returned and is not cached.
        val bytes = ConfigStore.configStore.getBytes("_f_permission_$key", null)
            ?: return FPermission()
        val parcel = Parcel.obtain()
        return try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            FPermission(parcel).also { permissionCache[key] = it }
        } catch (e: Throwable) {
            // stored data is unreadable: drop it and fall back to defaults
            ConfigStore.configStore.removeValueForKey("_f_permission_$key")
            return FPermission()
        } finally {
            parcel.recycle()
        }
    }

    override fun checkPermission(userId: Int, packageName: String?, permName: String?): Int {
        if (packageName == null) {
            return PackageManager.PERMISSION_DENIED
        }
        if (permName == null) {
            return PackageManager.PERMISSION_DENIED
        }
        val permission = getPermission(userId, packageName)
        // A stored value of 0 forces granted and -1 forces denied. Any other value, for example 1,
        // falls through to the host check.
        when (permission.getPermission(permName)) {
            0x0 -> return PackageManager.PERMISSION_GRANTED
            -0x1 -> return PackageManager.PERMISSION_DENIED
            else -> {}
        }
        // Without an override, the answer is whatever PackageManager grants FCore.hostPkg, not
        // packageName.
        return packageManager.checkPermission(permName, FCore.hostPkg)
    }

    override fun systemStarted() {

    }

    override fun systemReady() {

    }

    companion object PermissionManagerHolder {
        @JvmField
        var serviceInstance: IPermissionManagerService? = null

        /**
         * Shared by every instance in this process and keyed the same way as setPermission's keys.
         */
        @JvmField
        val permissionCache = java.util.concurrent.ConcurrentHashMap<String, FPermission>()

        @JvmStatic
        fun get(): IPermissionManagerService {
            // A null or dead binder triggers reacquisition; a live cached instance is returned as
            // it is.
            if (serviceInstance == null
                || !serviceInstance!!.asBinder().pingBinder()
            ) {
                serviceInstance = if (FCore.isServer()) {
                    PermissionManagerService()
                } else {
                    // queryLocalInterface yields the local stub when the service lives in this
                    // process; otherwise a Proxy wraps the binder. A null getService result leaves
                    // serviceInstance null, and the check below then throws.
                    FCore.get().getService("permission_manager")?.run {
                        queryLocalInterface("com.zenvolix.lib.system.server.pm.IFPermissionManagerService")
                                as? IPermissionManagerService ?: IPermissionManagerService.Stub.Proxy(this)
                    }
                }
                // re-check the freshly obtained instance
                return serviceInstance?.takeIf { it.asBinder().pingBinder() }
                    ?: throw IllegalStateException("permission_manager is not running")
            }
            return serviceInstance!!
        }
    }
}
