package unnamed

import com.zenvolix.lib.common.pm.InstallOption
import com.zenvolix.lib.system.server.pm.FPackageSettings
import java.io.File

/** Copies the package's APK (its codePath) into the engine; a device-installed app stays in place. */
class InstallPackageFiles : PackageExecutor {
    override fun execute(ps: FPackageSettings, option: InstallOption, userId: Int): Int {
        // A device-installed app runs from its own APK, so there is nothing to copy.
        if (option.isFlag(InstallOption.FLAG_SYSTEM)) return 0
        val pkg = ps.pkg ?: return -1
        val source = File(pkg.codePath ?: return -1)
        val target = DataPaths.getApkFile(pkg.packageName)
        // The source is already the engine's copy; copying a file onto itself is skipped.
        if (source.canonicalPath == target.canonicalPath) return 0
        // A failed copy gives -2, which stops the installer's remaining steps.
        return if (runCatching { source.copyTo(target, overwrite = true) }.isSuccess) 0 else -2
    }
}
