/*
 * Builds PackageInfo, ApplicationInfo and component info objects for packages held by the engine,
 * filling only the sections selected by PackageManager flag bits. Every generator first checks the
 * user state and returns null unless the package is installed and not hidden. generatePackageInfo
 * builds one ApplicationInfo through generateApplicationInfo and attaches that same object to each
 * activity, receiver and service. It can do this because it calls the component generators with
 * copyOwnerInfo false, so they build none of their own. Signatures and signing info come from
 * FCore's package manager when it knows the package name, and from the engine's package data
 * otherwise.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ConfigurationInfo
import android.content.pm.FeatureInfo
import android.content.pm.InstrumentationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.PackageParser
import android.content.pm.PermissionInfo
import android.content.pm.ProviderInfo
import android.content.pm.ServiceInfo
import android.os.Build

import com.zenvolix.lib.FCore
import com.zenvolix.lib.common.pm.InstallOption
import com.zenvolix.lib.system.server.pm.FPackage
import com.zenvolix.lib.system.server.pm.FPackage.Activity
import com.zenvolix.lib.system.server.pm.FPackage.Provider
import com.zenvolix.lib.system.server.pm.FPackage.Service
import com.zenvolix.lib.system.server.pm.FPackageUserState
import com.zenvolix.lib.utils.compat.BuildCompat
import com.zenvolix.mirror.android.content.pm.PackageParserSigningDetailsContext
import com.zenvolix.mirror.android.content.pm.SigningInfoStatic

import top.niunaijun.blackreflection.BlackReflection

object PackageInfoGenerator {
    /**
     * This is the gate for every generator here: a package counts only when installed is true and
     * hidden is false, so an installed but hidden package yields null everywhere.
     */
    fun isUserStateActive(state: FPackageUserState): Boolean {
        return state.installed && !state.hidden
    }

    /**
     * Returns null for an inactive user state. Otherwise it returns a new PackageInfo whose
     * optional arrays stay unset unless their flag bit is present.
     */
    fun generatePackageInfo(
        fp: FPackage,
        flag: Int,
        firstInstallTime: Long,
        lastUpdateTime: Long,
        pus: FPackageUserState,
        userId: Int,
    ): PackageInfo? {
        val startTime = System.currentTimeMillis()
        val checked = isUserStateActive(pus)
        if (!checked) {
            return null
        }
        val pi = PackageInfo()
        pi.packageName = fp.packageName
        pi.versionCode = fp.versionCode
        pi.versionName = fp.versionName
        pi.sharedUserId = fp.sharedUserId
        pi.sharedUserLabel = fp.sharedUserLabel
        // This may be null, because generateApplicationInfo also returns null when the host lookup
        // fails.
        pi.applicationInfo = generateApplicationInfo(fp, flag, pus, userId)
        pi.firstInstallTime = firstInstallTime
        pi.lastUpdateTime = lastUpdateTime
        // Requested gids are always reported as an empty array, not as the package's own.
        if (flag and PackageManager.GET_GIDS != 0) {
            pi.gids = IntArray(0)
        }
        if (flag and PackageManager.GET_CONFIGURATIONS != 0) {
            // Sizes default to 0 when the lists are null, so missing feature or configuration
            // lists leave the PackageInfo fields null rather than empty arrays.
            val size = fp.configPreferences?.size ?: 0
            if (size > 0) {
                pi.configPreferences = arrayOfNulls<ConfigurationInfo>(size)
                // toArray fills the pre-sized array with the list's element references.
                fp.configPreferences!!.toArray(pi.configPreferences)
            }
            val gpsSize = fp.reqFeatures?.size ?: 0
            if (gpsSize > 0) {
                pi.reqFeatures = arrayOfNulls<FeatureInfo>(gpsSize)
                fp.reqFeatures!!.toArray(pi.reqFeatures)
            }
        }
        if (flag and PackageManager.GET_ACTIVITIES != 0) {
            val N = fp.activities.size
            if (N > 0) {
                var res: ArrayList<ActivityInfo?>? = null
                for (i in 0 until N) {
                    val a: Activity = fp.activities[i]
                    // With copyOwnerInfo false the ActivityInfo gets no ApplicationInfo of its
                    // own; the next lines attach the PackageInfo's, which may be null.
                    val ai = generateActivityInfo(
                        a,
                        flag,
                        pus,
                        userId,
                        false,
                    )
                    if (ai != null) {
                        ai.applicationInfo = pi.applicationInfo
                    }
                    if (res == null) {
                        res = ArrayList(N)
                    }
                    // Null results are still added, so the activities array has one slot per
                    // activity; the provider loop below drops nulls instead.
                    res.add(ai)
                }
                if (res == null) {
                    pi.activities = null
                } else {
                    pi.activities = arrayOf(*res.toTypedArray())
                }
            }
        }
        if (flag and PackageManager.GET_RECEIVERS != 0) {
            val N = fp.receivers.size
            if (N > 0) {
                var res: ArrayList<ActivityInfo?>? = null
                for (i in 0 until N) {
                    // Receivers are ActivityInfo objects too and follow the same rules as
                    // activities, null entries included.
                    val a = fp.receivers[i]
                    val ai = generateActivityInfo(
                        a,
                        flag,
                        pus,
                        userId,
                        false,
                    )
                    if (ai != null) {
                        ai.applicationInfo = pi.applicationInfo
                    }
                    if (res == null) {
                        res = ArrayList(N)
                    }
                    res.add(ai)
                }
                if (res == null) {
                    pi.receivers = null
                } else {
                    pi.receivers = res.toTypedArray()
                }
            }
        }

        if (flag and PackageManager.GET_SERVICES != 0) {
            val N = fp.services.size
            if (N > 0) {
                var res: ArrayList<ServiceInfo?>? = null
                for (i in 0 until N) {
                    val s: Service? = fp.services[i]
                    val si: ServiceInfo? = generateServiceInfo(
                        s,
                        flag,
                        pus,
                        userId,
                        false,
                    )
                    if (si != null) {
                        si.applicationInfo = pi.applicationInfo
                    }
                    if (res == null) {
                        res = ArrayList(N)
                    }
                    res.add(si)
                }
                if (res == null) {
                    pi.services = null
                } else {
                    pi.services = res.toTypedArray()
                }
            }
        }
        if (flag and PackageManager.GET_PROVIDERS != 0) {
            val N = fp.providers.size
            if (N > 0) {
                var res: ArrayList<ProviderInfo>? = null
                for (i in 0 until N) {
                    val pr = fp.providers[i]
                    // This local pi is the ProviderInfo and hides the PackageInfo only inside the
                    // loop; the assignment after the loop targets the PackageInfo again.
                    val pi = generateProviderInfo(
                        pr,
                        flag,
                        pus,
                        userId,
                        false,
                    )
                    // A provider without an authority comes back null and is left out. The array
                    // can therefore be shorter than the provider list, and it stays null when
                    // every provider is dropped.
                    if (pi != null) {
                        if (res == null) {
                            res = ArrayList(N)
                        }
                        res.add(pi)
                    }
                }
                pi.providers = if (res == null) {
                    null
                } else {
                    res.toTypedArray()
                }
            }
        }
        if (flag and PackageManager.GET_INSTRUMENTATION != 0) {
            val N = fp.instrumentation.size
            if (N > 0) {
                pi.instrumentation = arrayOfNulls(N)
                for (i in 0 until N) {
                    val p = fp.instrumentation[i]
                    // Without GET_META_DATA the package's own InstrumentationInfo object is
                    // returned. With it, a copy receives the metaData, so the stored object is not
                    // changed.
                    pi.instrumentation[i] = if (p == null) {
                        null
                    } else if (flag and PackageManager.GET_META_DATA == 0) {
                        p.info
                    } else {
                        val ii = InstrumentationInfo(p.info)
                        ii.metaData = p.metaData
                        ii
                    }
                }
            }
        }
        if (flag and PackageManager.GET_PERMISSIONS != 0) {
            val N = fp.permissions.size
            if (N > 0) {
                pi.permissions = arrayOfNulls(N)
                for (i in 0 until N) {
                    val p = fp.permissions[i]
                    pi.permissions[i] = if (p == null) {
                        null
                    } else if (flag and PackageManager.GET_META_DATA == 0) {
                        p.info
                    } else {
                        // p.info!! throws if a permission entry has no info while GET_META_DATA is
                        // set.
                        val pii = PermissionInfo(p.info!!)
                        pii.metaData = p.metaData
                        pii
                    }
                }
            }
            val size = fp.requestedPermissions.size
            if (size > 0) {
                // Names are copied one by one, while requestedPermissionsFlags stays all zeros, so
                // no requested permission carries the granted bit.
                pi.requestedPermissions = Array(size) { "" }
                pi.requestedPermissionsFlags = IntArray(size)
                for (i in 0 until size) {
                    val perm = fp.requestedPermissions[i]
                    pi.requestedPermissions[i] = perm
                }
            }
        }
        // The name is looked up in FCore's package manager with the same flags;
        // NameNotFoundException leaves oldPi null. fp.packageName!! throws on a null name.
        val oldPi = try {
            FCore.get().packageManager.getPackageInfo(
                fp.packageName!!,
                flag
            )
        } catch (er: PackageManager.NameNotFoundException) {
            null
        }
        // Example: with GET_SIGNATURES set and oldPi found, the signatures come from oldPi even
        // though every other field was built from fp.
        if (flag and PackageManager.GET_SIGNATURES != 0) {
            if (oldPi == null) {
                pi.signatures = fp.signatures
            } else {
                pi.signatures = oldPi.signatures
            }
        }
        if (BuildCompat.isPie()) {
            if (flag and PackageManager.GET_SIGNING_CERTIFICATES != 0) {
                if (oldPi == null) {
                    // Needs API 28+ for GET_SIGNING_CERTIFICATES. The package's signatures are
                    // written through reflection into a copy of the empty signing details (the
                    // shared UNKNOWN stays untouched), which is then wrapped in a new SigningInfo.
                    val signingDetails =
                        PackageParser.SigningDetails(PackageParser.SigningDetails.UNKNOWN)
                    // Put the package's signatures into the signing details before building the SigningInfo.
                    val packageParserSigDetails =
                        BlackReflection.create<PackageParserSigningDetailsContext>(
                            PackageParserSigningDetailsContext::class.java,
                            signingDetails,
                            false
                        )
                    // fp.signingDetails!! throws when the package has no signing details.
                    packageParserSigDetails._set_signatures(fp.signingDetails!!.signatures)
                    pi.signingInfo =
                        BlackReflection.create(SigningInfoStatic::class.java, null, false)
                            ._new(signingDetails)
                } else {
                    pi.signingInfo = oldPi.signingInfo
                }
            }
        }

        val n = pi.applicationInfo?.name
        // A null or empty application class name falls back to android.app.Application; a null
        // applicationInfo is left as it is.
        if (pi.applicationInfo != null && n.isNullOrEmpty()) {
            pi.applicationInfo.name = "android.app.Application"
        }
        val cost = System.currentTimeMillis() - startTime
        // Only calls taking more than 3000 ms are logged: 3500 ms logs, exactly 3000 ms does not.
        if (cost > 3000L) {
            EngineUtils.logInfo("PackageManagerCompat", "generatePackageInfo: " + cost + "ms")
        }

        return pi
    }

    @JvmStatic
    fun generateActivityInfo(
        a: Activity?,
        flag: Int,
        state: FPackageUserState,
        userId: Int,
        copyOwnerInfo: Boolean,
    ): ActivityInfo? {
        // a and a.info are dereferenced with !! before the state check, so a null activity throws
        // even for an inactive user.
        val info = a!!.info!!.applicationInfo
        if (!isUserStateActive(state)) {
            return null
        }
        // The copy constructor gives a separate ActivityInfo, so the metaData and processName set
        // below do not touch the package's stored info.
        val ai = ActivityInfo(a.info)
        ai.metaData = a.metaData
        ai.processName =
            PackageManagerService.processNameMapper.getProcessName(ai.packageName, ai.processName)
        if (copyOwnerInfo) {
            // An ApplicationInfo is built from the owning package only when copyOwnerInfo is true;
            // generatePackageInfo passes false and attaches its own.
            ai.applicationInfo = generateApplicationInfo(a.owner, flag, state, userId)
        }

        return ai
    }

    @JvmStatic
    fun generateServiceInfo(
        s: Service?,
        flag: Int,
        state: FPackageUserState,
        userId: Int,
        copyOwnerInfo: Boolean,
    ): ServiceInfo? {
        // This follows the same pattern as activities. s!! and s.info!! throw on null, an inactive
        // state yields null, and an active one yields a copied ServiceInfo with a mapped process
        // name.
        val info = s!!.info!!.applicationInfo
        if (!isUserStateActive(state)) {
            return null
        }
        val si = ServiceInfo(s.info)
        si.metaData = s.metaData
        si.processName =
            PackageManagerService.processNameMapper.getProcessName(si.packageName, si.processName)
        if (copyOwnerInfo) {
            si.applicationInfo = generateApplicationInfo(s.owner, flag, state, userId)
        }
        return si
    }

    @JvmStatic
    fun generateProviderInfo(
        p: Provider?,
        flag: Int,
        state: FPackageUserState,
        userId: Int,
        copyOwnerInfo: Boolean,
    ): ProviderInfo? {
        val info = p!!.info!!.applicationInfo
        if (!isUserStateActive(state)) {
            return null
        }
        val pi = ProviderInfo(p.info)
        // The check runs on the copy, so a provider whose authority is null is reported as absent.
        if (pi.authority == null) {
            return null
        }
        pi.metaData = p.metaData
        pi.processName =
            PackageManagerService.processNameMapper.getProcessName(pi.packageName, pi.processName)
        // URI permission patterns are kept only when GET_URI_PERMISSION_PATTERNS is requested.
        if (flag and PackageManager.GET_URI_PERMISSION_PATTERNS == 0) {
            pi.uriPermissionPatterns = null
        }
        if (copyOwnerInfo) {
            pi.applicationInfo = generateApplicationInfo(p.owner, flag, state, userId)
        }
        return pi
    }

    @JvmStatic
    fun generateApplicationInfo(
        fp: FPackage?,
        flags: Int,
        state: FPackageUserState,
        userId: Int,
    ): ApplicationInfo? {
        // fp!! throws on a null package before the state check runs.
        val currentInfo = fp!!.applicationInfo
        if (!isUserStateActive(state)) {
            return null
        }
        // The host app's ApplicationInfo supplies shared libraries, uid and scan dirs; any
        // exception reading it makes the whole result null.
        val vApplicationInfo = try {
            FCore.get().packageManager.getApplicationInfo(
                FCore.hostPkg,
                flags
            )
        } catch (e: Exception) {
            return null
        }
        // Packages installed with FLAG_SYSTEM take the package manager's ApplicationInfo when it
        // exists; all others re-read it from the APK at codePath with no flags.
        val oldVirtual = fp.installOption!!.isFlag(InstallOption.FLAG_SYSTEM)
        val pkg = fp.packageName!!
        val sourceDir = fp.codePath!!
        var oldPi: PackageInfo? = null
        try {
            oldPi = FCore.get().packageManager.getPackageInfo(pkg, flags)
        } catch (_: Throwable) {
        }
        // Both branches overwrite fp.applicationInfo itself, so the stored package keeps the
        // refreshed object. apkInfo!! throws if the archive cannot be parsed.
        if (oldVirtual && oldPi != null) {
            fp.applicationInfo = oldPi.applicationInfo
        } else {
            val apkInfo =
                FCore.get().packageManager.getPackageArchiveInfo(
                    sourceDir,
                    0
                )
            fp.applicationInfo = apkInfo!!.applicationInfo
        }
        val appInfo = fp.applicationInfo
        // This assignment and the reflected copy below change fp.applicationInfo before it is
        // copied, so they show up both in ret and in the stored package.
        appInfo!!.sharedLibraryFiles = vApplicationInfo.sharedLibraryFiles
        // Copy the host's sharedLibraryInfos into the package's ApplicationInfo; failures are ignored.
        runCatching {
            val appInfoReflector = ClassReflector.of(appInfo.javaClass)
            appInfoReflector.target = appInfoReflector.unwrap(appInfo)
            val sharedLibraryInfos = appInfoReflector.field("sharedLibraryInfos")

            val vApplicationInfoReflector = ClassReflector.of(vApplicationInfo.javaClass)
            vApplicationInfoReflector.target = vApplicationInfoReflector.unwrap(vApplicationInfo)
            sharedLibraryInfos.set(sharedLibraryInfos.target, vApplicationInfoReflector.field("sharedLibraryInfos").get())
        }
        // From here on, edits go to the copy ret, and fp.applicationInfo is not changed further.
        val ret = ApplicationInfo(fp.applicationInfo)

        if (flags and PackageManager.GET_META_DATA != 0) {
            ret.metaData = fp.metaData
        }

        ret.processName =
            PackageManagerService.processNameMapper.getProcessName(pkg, ret.processName)

        // Example: without a virtual uid, the host uid is used only when the current process name
        // equals the package name; in any other case uid takes fp.settings.flags.
        if (FCore.get().isVirtualUid()) {
            ret.uid = fp.settings!!.flags
        } else {
            if (FCore.get().processName == pkg) {
                ret.uid = vApplicationInfo.uid
            } else {
                ret.uid = fp.settings!!.flags
            }
        }
        // On L and later the ABI is set to Build.CPU_ABI and both scan dirs are taken from the
        // host's ApplicationInfo.
        if (BuildCompat.isL()) {
            EngineUtils.wrapApplicationInfoL(ret)._set_primaryCpuAbi(Build.CPU_ABI)
            EngineUtils.wrapApplicationInfoL(ret)
                ._set_scanPublicSourceDir(
                    EngineUtils.wrapApplicationInfoL(vApplicationInfo).scanPublicSourceDir()
                )
            EngineUtils.wrapApplicationInfoL(ret)
                ._set_scanSourceDir(
                    EngineUtils.wrapApplicationInfoL(vApplicationInfo).scanSourceDir()
                )
        }
        // When paths are hidden, the source dirs keep the values from the real info. The only
        // exception is the install option FLAG_STORAGE, which points them at the copied APK. Data
        // dirs are not remapped in that case.
        if (FCore.get().isHidePath(userId, ret.packageName, ret.processName)) {
            if (fp.installOption!!.isFlag(InstallOption.FLAG_STORAGE)) {
                ret.sourceDir = DataPaths.getApkFile(pkg).absolutePath
                ret.publicSourceDir = ret.sourceDir
            }
        } else {
            // When paths are not hidden, both source dirs point at codePath and dataDir at the
            // engine's per-user data directory.
            ret.publicSourceDir = sourceDir
            ret.sourceDir = sourceDir
            ret.dataDir = DataPaths.getDataDir(ret.packageName, userId).absolutePath
            if (BuildCompat.isN()) {
                ret.deviceProtectedDataDir = DataPaths.getDeviceProtectedDataDir(fp.packageName!!, userId).absolutePath
                // Each hidden field is written only when its check call returns non-null. The
                // device-encrypted and device-protected fields take the device-protected dir, and
                // the credential fields take dataDir.
                if (EngineUtils.wrapApplicationInfoN(ret)._check_deviceEncryptedDataDir() != null
                ) {
                    EngineUtils.wrapApplicationInfoN(ret)._set_deviceEncryptedDataDir(ret.deviceProtectedDataDir)
                }
                if (EngineUtils.wrapApplicationInfoN(ret)._check_credentialEncryptedDataDir() != null
                ) {
                    EngineUtils.wrapApplicationInfoN(ret)._set_credentialEncryptedDataDir(ret.dataDir)
                }
                if (EngineUtils.wrapApplicationInfoN(ret)._check_deviceProtectedDataDir() != null
                ) {
                    EngineUtils.wrapApplicationInfoN(ret)._set_deviceProtectedDataDir(ret.deviceProtectedDataDir)
                }
                if (EngineUtils.wrapApplicationInfoN(ret)._check_credentialProtectedDataDir() != null
                ) {
                    EngineUtils.wrapApplicationInfoN(ret)._set_credentialProtectedDataDir(ret.dataDir)
                }
            }
        }
        // The native library dir is replaced unless the package has FLAG_SYSTEM and a shared
        // library installed; in that case the value already in the copied info is kept.
        if (
            !oldVirtual || !fp.isSharedLibraryInstalled()
        ) {
            ret.nativeLibraryDir = DataPaths.getNativeLibraryDir(ret.packageName).absolutePath
        }

        return ret
    }
}
