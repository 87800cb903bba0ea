package unnamed

import com.zenvolix.lib.common.pm.InstallOption
import com.zenvolix.lib.system.server.pm.FPackageSettings

class PackageAccountCleaner : PackageExecutor {
    override fun removePackageAccounts(
        ps: FPackageSettings,
        option: InstallOption,
        userId: Int
    ): Int {
        val packageName = ps.pkg!!.packageName
        FileHelper.delete(PackageDirs.getDataDir(packageName, userId))
        FileHelper.delete(PackageDirs.getCacheDir(packageName, userId))
        FileHelper.delete(PackageDirs.getLibDir(packageName, userId))
        val accounts = AccountManagerService.instance.getUserAccounts(userId)
        //删除账户
        val accountsCopy = ArrayList(accounts.accounts)
        for (fAccount in accountsCopy) {
            if (packageName != fAccount.packageName) continue
            val account = fAccount.getAccount()
            val finalAccount = accounts.findAccount(account)
            accounts.accounts.remove(finalAccount)
            Logger2.log("AccountManagerService", "delete account $fAccount")
        }
        return 0
    }
}
