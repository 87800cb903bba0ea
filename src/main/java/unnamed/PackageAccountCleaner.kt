/*
 * Deletes a package's data, cache and lib directories for one user, removes the accounts tied to
 * that package name, and then saves the account store. It always returns 0.
 */
package unnamed

import com.zenvolix.lib.common.pm.InstallOption
import com.zenvolix.lib.system.server.pm.FPackageSettings

class PackageAccountCleaner : PackageExecutor {
    override fun execute(
        ps: FPackageSettings,
        option: InstallOption,
        userId: Int
    ): Int {
        val packageName = ps.pkg!!.packageName
        FileUtils.delete(DataPaths.getDataDir(packageName, userId))
        FileUtils.delete(DataPaths.getCacheDir(packageName, userId))
        FileUtils.delete(DataPaths.getLibDir(packageName, userId))
        val accounts = AccountManagerService.instance.getUserAccounts(userId)
        //删除账户
        val accountsCopy = ArrayList(accounts.accounts)
        // Iterates over a copy so that removing from accounts.accounts inside the loop does not
        // disturb the iteration.
        for (fAccount in accountsCopy) {
            if (packageName != fAccount.packageName) continue
            val account = fAccount.account
            // Removes whatever findAccount returns for this account, not fAccount itself.
            val finalAccount = accounts.findAccount(account)
            accounts.accounts.remove(finalAccount)
            EngineUtils.logInfo("AccountManagerService", "delete account $fAccount")
        }
        // Saves after every removal has finished, once per execute.
        AccountManagerService.instance.saveAccounts()
        return 0
    }
}
