package unnamed

import com.zenvolix.lib.common.pm.InstallOption
import com.zenvolix.lib.system.server.pm.FPackageSettings

/** Deletes the package's files in the engine (APK and native libraries); a device-installed app has none. */
class RemovePackageFiles : PackageExecutor {
    override fun execute(ps: FPackageSettings, option: InstallOption, userId: Int): Int {
        // System-flagged installs have no engine copy, so nothing is deleted.
        if (option.isFlag(InstallOption.FLAG_SYSTEM)) return 0
        // Removes the APK's whole parent directory; !! throws if the path has no parent.
        FileUtils.delete(DataPaths.getApkFile(ps.packageName).parentFile!!)
        return 0
    }
}
