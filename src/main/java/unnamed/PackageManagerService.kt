package unnamed

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.os.Parcel
import android.os.Process
import com.zenvolix.lib.FCore
import com.zenvolix.lib.abs.ISystemService
import com.zenvolix.lib.common.pm.InstallOption
import com.zenvolix.lib.system.server.pm.FPackage
import com.zenvolix.lib.system.server.pm.FPackageSettings
import com.zenvolix.lib.system.server.pm.FPackageUserState
import com.zenvolix.lib.system.server.pm.SharedUserSetting
import java.io.File

/**
 * The engine's package manager: the packages installed into the box users (FPackageSettings, kept
 * in ConfigStore under "_f_package_<pkg>"), installed and removed per user through the package
 * installer binder ("package_installer"), and answered per user as PackageInfo, ApplicationInfo and
 * ResolveInfo.
 */
class PackageManagerService : ISystemService {
    /**
     * Keyed by package name; every access locks on this map.
     */
    private val mPackages = HashMap<String, FPackageSettings>()

    override fun systemReady() {
        SharedUserSetting.loadFromStorage()
        val store = ConfigStore.configStore
        synchronized(mPackages) {
            // Rebuilt from scratch from every key with the prefix, for example
            // "_f_package_com.example.app".
            mPackages.clear()
            store.allKeys().filter { it.startsWith(KEY_PREFIX) }.forEach { key ->
                val parcel = Parcel.obtain()
                try {
                    // A key with no bytes is skipped.
                    val bytes = store.getBytes(key, null) ?: return@forEach
                    parcel.unmarshall(bytes, 0, bytes.size)
                    parcel.setDataPosition(0)
                    val ps = FPackageSettings(parcel, true)
                    // Links pkg back to its settings before the package becomes visible in the
                    // map.
                    attach(ps)
                    mPackages[ps.packageName] = ps
                } catch (e: Throwable) {
                    // An unreadable package is logged and skipped, and the rest still load.
                    EngineUtils.logErrorWithThrowable(TAG, "unreadable package $key", e)
                } finally {
                    parcel.recycle()
                }
            }
        }
    }

    override fun systemStarted() {
    }

    /**
     * Installs an APK file (or, with InstallOption.FLAG_SYSTEM, the device-installed package of that
     * name) into a box user. Returns 0 on success, else the failing step's code (-1: not a package).
     */
    fun installPackageAsUser(file: String, option: InstallOption, userId: Int): Int {
        val fp = try {
            // With FLAG_SYSTEM, file is a package name and the APK is the device's sourceDir.
            val apk = if (option.isFlag(InstallOption.FLAG_SYSTEM)) {
                File(FCore.get().packageManager.getApplicationInfo(file, 0).sourceDir)
            } else File(file)
            FPackage.parse(apk)
        } catch (e: Throwable) {
            EngineUtils.logErrorWithThrowable(TAG, "not a package: $file", e)
            return -1
        }
        // Existing settings are reused with their uid and user states; a new package gets a uid in
        // flags from newUid.
        val ps = synchronized(mPackages) { mPackages[fp.packageName] } ?: FPackageSettings().apply {
            packageName = fp.packageName
            flags = newUid(fp)
        }
        // The package already has a parsed pkg, so some user has it installed.
        val update = ps.pkg != null
        ps.installOption = option
        ps.pkg = fp
        attach(ps)
        // Installer codes: 3 for a device-installed app, 4 to replace the files, 2 to add a user;
        // uninstall uses 1.
        val result = if (option.isFlag(InstallOption.FLAG_SYSTEM)) {
            callInstaller(3, ps) { it.writeInt(userId) }
        } else {
            // An installed package gets its files replaced once (code 4), then the user is added.
            val filesResult = if (update) callInstaller(4, ps) {} else 0
            if (filesResult != 0) filesResult
            else callInstaller(2, ps) { it.writeInt(if (update) 0 else 1); it.writeInt(userId) }
        }
        // On failure the package is neither marked installed nor saved.
        if (result != 0) return result
        if (!option.isFlag(InstallOption.FLAG_SYSTEM)) {
            // A copied package runs from the engine's APK; a device app keeps its sourceDir.
            fp.codePath = DataPaths.getApkFile(fp.packageName).absolutePath
        }
        ps.setInstalled(true, userId)
        synchronized(mPackages) { mPackages[fp.packageName] = ps }
        ps.saveToStorage()
        BroadcastManager.instance?.registerPackage(fp.packageName)
        return 0
    }

    /** Removes a package from one user; once no user has it, its files and settings go too. */
    fun uninstallPackageAsUser(packageName: String, userId: Int): Int {
        val ps = getPackageSetting(packageName) ?: return -1
        // The installer goes first; if it fails, the user keeps the package.
        val result = callInstaller(1, ps) { it.writeInt(userId) }
        if (result != 0) return result
        ps.userStates.remove(userId)
        // With the last user gone, the package leaves the map and broadcasts, and its files (user
        // -1) and stored settings are deleted.
        if (ps.userStates.values.none { it.installed }) {
            synchronized(mPackages) { mPackages.remove(packageName) }
            BroadcastManager.instance?.unregisterPackage(packageName)
            RemovePackageFiles().execute(ps, ps.installOption, -1)
            ConfigStore.configStore.removeValueForKey(KEY_PREFIX + packageName)
        } else {
            ps.saveToStorage()
        }
        return 0
    }

    private fun callInstaller(code: Int, ps: FPackageSettings, args: (Parcel) -> Unit): Int {
        // With no installer service the result is -1, the same as a missing package.
        val binder = FCore.get().getService("package_installer") ?: return -1
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken("com.zenvolix.lib.system.server.pm.IFPackageInstallerService")
            // The 1 marks the settings as present; they follow it.
            data.writeInt(1)
            ps.writeToParcel(data, 0)
            args(data)
            binder.transact(code, data, reply, 0)
            reply.readException()
            // The installer's result code, 0 on success.
            return reply.readInt()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    /** Packages sharing a user id share its uid; any other package gets the next free one. */
    private fun newUid(fp: FPackage): Int {
        val shared = fp.sharedUserId?.let { name ->
            synchronized(SharedUserSetting.getSharedUsers()) {
                SharedUserSetting.getSharedUsers()[name]
            }
        }
        if (shared != null) return shared.appId
        // Example: a highest uid of 10005 gives 10006; with no packages the result is
        // Process.FIRST_APPLICATION_UID.
        val uid = synchronized(mPackages) {
            (mPackages.values.maxOfOrNull { it.flags } ?: (Process.FIRST_APPLICATION_UID - 1)) + 1
        }
        // The first package of a shared user id records its uid for the packages that follow.
        fp.sharedUserId?.let { SharedUserSetting.saveSharedUser(SharedUserSetting(it).apply { appId = uid }) }
        return uid
    }

    private fun attach(ps: FPackageSettings) {
        ps.pkg?.let {
            it.settings = ps
            it.installOption = ps.installOption
        }
    }

    fun getPackageSetting(packageName: String?): FPackageSettings? = synchronized(mPackages) { mPackages[packageName] }

    fun isInstalled(packageName: String?, userId: Int): Boolean =
        getPackageSetting(packageName)?.getUserState(userId)?.installed == true

    fun getPackageInfo(packageName: String?, flags: Int, userId: Int): PackageInfo? {
        val ps = getPackageSetting(packageName) ?: return null
        val fp = ps.pkg ?: return null
        // Both the install time and the update time are the APK file's modification time.
        val time = File(fp.codePath ?: "").lastModified()
        return PackageInfoGenerator.generatePackageInfo(fp, flags, time, time, ps.getUserState(userId), userId)
    }

    fun getApplicationInfo(packageName: String?, flags: Int, userId: Int): ApplicationInfo? {
        val ps = getPackageSetting(packageName) ?: return null
        return PackageInfoGenerator.generateApplicationInfo(ps.pkg, flags, ps.getUserState(userId), userId)
    }

    fun getInstalledPackageNames(): List<String> = synchronized(mPackages) { mPackages.keys.toList() }

    fun getInstalledApplications(flags: Int, userId: Int): List<ApplicationInfo> =
        getInstalledPackageNames().mapNotNull { getApplicationInfo(it, flags, userId) }

    fun getInstalledPackages(flags: Int, userId: Int): List<PackageInfo> =
        getInstalledPackageNames().mapNotNull { getPackageInfo(it, flags, userId) }

    fun getPackagesForUid(uid: Int, userId: Int): Array<String> = synchronized(mPackages) {
        // flags holds the uid, so this lists every package with that uid that the user has
        // installed.
        mPackages.values.filter { it.flags == uid && it.getUserState(userId).installed }.map { it.packageName }
    }.toTypedArray()

    fun queryIntentActivities(intent: Intent, flags: Int, resolvedType: String?, userId: Int): List<ResolveInfo> =
        query(intent, resolvedType, userId, { it.activities }) { a, filter, state ->
            ResolveInfo().apply {
                activityInfo = PackageInfoGenerator.generateActivityInfo(a, flags, state, userId, true) ?: return@query null
                this.filter = filter
            }
        }

    fun resolveActivity(intent: Intent, flags: Int, resolvedType: String?, userId: Int): ResolveInfo? =
        queryIntentActivities(intent, flags, resolvedType, userId).firstOrNull()

    fun queryIntentServices(intent: Intent, flags: Int, resolvedType: String?, userId: Int): List<ResolveInfo> =
        query(intent, resolvedType, userId, { it.services }) { s, filter, state ->
            ResolveInfo().apply {
                serviceInfo = PackageInfoGenerator.generateServiceInfo(s, flags, state, userId, true) ?: return@query null
                this.filter = filter
            }
        }

    fun resolveService(intent: Intent, flags: Int, resolvedType: String?, userId: Int): ResolveInfo? =
        queryIntentServices(intent, flags, resolvedType, userId).firstOrNull()

    fun queryIntentReceivers(intent: Intent, flags: Int, resolvedType: String?, userId: Int): List<ResolveInfo> =
        query(intent, resolvedType, userId, { it.receivers }) { r, filter, state ->
            ResolveInfo().apply {
                activityInfo = PackageInfoGenerator.generateActivityInfo(r, flags, state, userId, true) ?: return@query null
                this.filter = filter
            }
        }

    fun resolveContentProvider(authority: String, flags: Int, userId: Int): ProviderInfo? {
        // Snapshot taken under the lock, so the search runs without holding it.
        val all = synchronized(mPackages) { mPackages.values.toList() }
        for (ps in all) {
            // An authority attribute may list several names separated by ';', for example
            // "x.files;x.data".
            val provider = ps.pkg?.providers?.firstOrNull { p ->
                p.info?.authority?.split(';')?.contains(authority) == true
            } ?: continue
            return PackageInfoGenerator.generateProviderInfo(provider, flags, ps.getUserState(userId), userId, true)
        }
        return null
    }

    /**
     * Components of the packages installed for the user that an Intent names (its component) or
     * matches (an intent filter), limited to the Intent's package when it has one.
     */
    private fun <C : FPackage.Component<*>> query(
        intent: Intent, resolvedType: String?, userId: Int,
        components: (FPackage) -> List<C>, make: (C, IntentFilter?, FPackageUserState) -> ResolveInfo?,
    ): List<ResolveInfo> {
        val component: ComponentName? = intent.component
        // The component's package takes precedence over the Intent's package.
        val pkgName = component?.packageName ?: intent.`package`
        val all = synchronized(mPackages) { mPackages.values.toList() }
        val result = ArrayList<ResolveInfo>()
        for (ps in all) {
            val fp = ps.pkg ?: continue
            if (pkgName != null && pkgName != fp.packageName) continue
            val state = ps.getUserState(userId)
            if (!state.installed) continue
            for (c in components(fp)) {
                val name = (c.info as? android.content.pm.ComponentInfo)?.name
                // An explicit component matches by class name and has no filter; otherwise a
                // filter must match with a result of 0 or more, since IntentFilter.match returns
                // negative codes for mismatches.
                val filter = if (component != null) {
                    if (component.className != name) continue else null
                } else {
                    c.intents.firstOrNull {
                        // resolvedType takes precedence over intent.type.
                        it.match(intent.action, resolvedType ?: intent.type, intent.scheme, intent.data, intent.categories, TAG) >= 0
                    } ?: continue
                }
                make(c, filter, state)?.let(result::add)
            }
        }
        return result
    }

    /** Names a component's process: its own process name, else its package's. */
    class ProcessNameMapper {
        /**
         * Example: ("com.x", null) gives "com.x"; a component's own process name is returned
         * unchanged.
         */
        fun getProcessName(packageName: String?, processName: String?): String? = processName ?: packageName
    }

    companion object {
        private const val TAG = "PackageManagerService"
        private const val KEY_PREFIX = "_f_package_"

        @JvmField
        val processNameMapper = ProcessNameMapper()

        @JvmStatic
        var instance: PackageManagerService? = null

        /**
         * Throws until instance has been set.
         */
        @JvmStatic
        fun get(): PackageManagerService = instance ?: throw IllegalStateException("package manager is not running")
    }
}
