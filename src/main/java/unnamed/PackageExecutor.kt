package unnamed

import com.zenvolix.lib.common.pm.InstallOption
import com.zenvolix.lib.system.server.pm.FPackageSettings

/**
 * One step of installing or removing a package for a user (-1: the package's own files); 0 means
 * done, any other value stops the steps and is their result.
 */
interface PackageExecutor {
    /**
     * PackageInstallerCore passes ps.installOption as option and runs the steps in list order.
     */
    fun execute(ps: FPackageSettings, option: InstallOption, userId: Int): Int
}
