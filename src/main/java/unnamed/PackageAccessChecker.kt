package unnamed

import com.zenvolix.lib.FCore

/** Which of the device's apps and providers a box app may reach outside the box. */
object PackageAccessChecker {
    /** A device app outside the box, when the settings let box apps see external apps. */
    @JvmStatic
    fun isAllowed(userId: Int, packageName: String?): Boolean =
        SystemConfig.visitExternalApp && packageName != null && !PackageManagerService.get().isInstalled(packageName, userId) &&
            runCatching { FCore.get().packageManager.getPackageInfo(packageName, 0) }.isSuccess

    /** A device app's file provider: a box app's call for it goes to the system unchanged. */
    @JvmStatic
    fun shouldIgnoreFileProvider(authority: String): Boolean =
        FCore.get().packageManager.resolveContentProvider(authority, 0)?.name?.endsWith("FileProvider") == true
}
