package unnamed

import android.os.Parcel
import com.zenvolix.lib.abs.ISystemService
import com.zenvolix.lib.common.pm.InstalledModule
import com.zenvolix.lib.common.pm.XposedConfig

/**
 * The Xposed binder ("xposed_manager"): the framework switch and each module's state, kept in
 * ConfigStore; modules are the packages installed into the Xposed user (-4).
 */
class XposedManagerService : XposedManagerStub(), ISystemService {
    val mLock = Any()
    var mXposedConfig = XposedConfig()
    val mInstalledModules = HashMap<String, InstalledModule>()
    val mPms: PackageManagerService
        get() = PackageManagerService.get()

    override fun systemReady() {
        // With nothing stored, the default config stays.
        val bytes = ConfigStore.configStore.getBytes(CONFIG_KEY, null) ?: return
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            // unmarshall leaves the position at the end; rewind before reading.
            parcel.setDataPosition(0)
            synchronized(mLock) { mXposedConfig = XposedConfig(parcel) }
        } finally {
            // Recycled even when reading fails.
            parcel.recycle()
        }
    }

    override fun systemStarted() {
    }

    fun saveConfig() {
        val parcel = Parcel.obtain()
        try {
            synchronized(mLock) { mXposedConfig.writeToParcel(parcel, 0) }
            // Marshalled and stored outside the lock, after the config is written.
            ConfigStore.configStore.putBytes(CONFIG_KEY, parcel.marshall())
        } finally {
            parcel.recycle()
        }
    }

    fun isEnabled(): Boolean = synchronized(mLock) { mXposedConfig.enable }

    /**
     * A module missing from the map counts as disabled.
     */
    fun isModuleEnabled(packageName: String?): Boolean = synchronized(mLock) { mXposedConfig.moduleState[packageName] == true }

    companion object {
        private const val CONFIG_KEY = "_f_xposed_config"

        @JvmStatic
        var instance: XposedManagerService? = null

        /**
         * Throws until initServices has made the service.
         */
        @JvmStatic
        fun get(): XposedManagerService = instance ?: throw IllegalStateException("xposed_manager is not running")
    }
}
