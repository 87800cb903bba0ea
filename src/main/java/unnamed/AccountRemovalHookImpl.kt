package unnamed

import com.zenvolix.lib.common.pm.InstallOption
import com.zenvolix.lib.system.server.pm.FPackageSettings
import java.io.File

class AccountRemovalHookImpl : PackageExecutor {

    override fun execute(
        ps: FPackageSettings, option: InstallOption, userId: Int
    ): Int {
        // Fails when the settings carry no parsed package.
        val packageName = ps.pkg!!.packageName

        // Clears both internal and external cache folders; the result is always 0.
        val inner = File(DataPaths.getDataDir(packageName, userId), "cache")

        FileUtils.delete(inner)

        val outer = File(DataPaths.getExternalDataDir(packageName, userId), "cache")
        FileUtils.delete(outer)
        return 0
    }
}
