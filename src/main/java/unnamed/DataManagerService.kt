/*
 * Exports one app's data for a user into a zip and restores such a zip, as a binder service
 * reached through getService. Export parcels the package's accounts into an app.data manifest and
 * zips it with the private and external data directories. Import validates the archive, backs up
 * both directories, extracts, rolls back on failure and merges the accounts. Results come back as
 * FMessageResult values rather than exceptions.
 */
package unnamed

import android.os.Parcel
import android.os.Trace
import com.zenvolix.lib.FCore
import com.zenvolix.lib.R
import com.zenvolix.lib.common.FMessageResult
import com.zenvolix.lib.system.server.data.FAppData
import unnamed.ZipUtils.ZipItem
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipFile

@Suppress("ControlFlowWithEmptyBody", "RedundantIf")
class DataManagerService : IFDataManagerService.Stub() {

    companion object {

        /**
         * Cached handle, reused by getService while its binder still answers a ping.
         */
        @JvmField
        var service: IFDataManagerService? = null

        @JvmStatic
        fun getService(): IFDataManagerService {
            if (service != null && service!!.asBinder().pingBinder()) {
                return service!!
            }
            // In the server process a fresh local instance is built; elsewhere the "data_manager"
            // binder is looked up.
            service = if (FCore.isServer()) {
                DataManagerService()
            } else {
                val service = FCore.get().getService("data_manager")
                if (service == null) null
                else {
                    val local = service.queryLocalInterface("com.zenvolix.lib.system.server.data.IFDataManagerService")
                    if (local != null && local is IFDataManagerService) {
                        // 同进程, 直接使用本地接口
                        local
                    } else {
                        // 提供给客户端跨进程使用
                        IFDataManagerService.Stub.Proxy(service)
                    }
                }
            }
            // The freshly built service is ping-checked too; no binder means the service is not running.
            return service?.takeIf { it.asBinder().pingBinder() }
                ?: throw IllegalStateException("data_manager is not running")
        }
    }

    /**
     * Writes the zip to outFile. Any thrown error becomes an export_data_error result, and the
     * temporary cache folder is removed on every exit.
     */
    override fun exportAppData(userId: Int, packageName: String, outFile: String): FMessageResult {

        // Named per user and package, e.g. "0-com.example" for user 0, so exports for different
        // users or packages use separate folders.
        val cacheDir = File(FCore.getContext().cacheDir, "$userId-$packageName")

        val cacheFile = File(cacheDir, "app.data")

        val parcel = Parcel.obtain()

        try {
            EngineUtils.logInfo("FDataManagerService", "exportAppData userId: $userId, packageName: $packageName")

            val installed = PackageManagerService.get().isInstalled(packageName, userId)
            if (!installed) {
                return FMessageResult.buildError(FCore.getContext().getString(R.string.not_install_app))
            }

            if (cacheDir.exists()) {
                deleteDir(cacheDir)
            }
            FileUtils.ensureDir(cacheDir)

            ActivityManagerProvider.provider().clearPackage(packageName, userId)

            val itemList = arrayListOf<ZipItem>()

            // Only accounts owned by this package go into the manifest; importAppData appends them
            // back.
            val fAccountList = AccountManagerService.instance
                .getUserAccounts(userId)
                .accounts
                .filter {
                    it.packageName == packageName
                }

            val fAppData = FAppData(0, packageName, fAccountList)

            EngineUtils.logInfo("FDataManagerService", "appData $fAppData")

            // The parcel bytes are written raw, so importAppData must read them with
            // Parcel.unmarshall and the same FAppData layout.
            fAppData.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)

            val out = FileOutputStream(cacheFile)
            out.write(parcel.marshall())
            out.close()

            // Archive layout: app.data at the root, then the data directories under the "private"
            // and "external" names that importAppData maps back.
            itemList.add(ZipItem(cacheFile.absolutePath))

            itemList.add(ZipItem(
                DataPaths.getDataDir(
                    packageName = packageName,
                    userId = userId
                ).absolutePath, "private")
            )

            itemList.add(ZipItem(
                DataPaths.getExternalDataDir(
                    packageName = packageName,
                    userId = userId
                ).absolutePath, "external")
            )

            val compress = ZipUtils.compress(itemList, outFile)
            return FMessageResult(compress, FCore.getContext().getString(R.string.compress_error))
        } catch (e: Throwable) {
            e.printStackTrace()
            EngineUtils.logWarningWithThrowable("FDataManagerService", "exportAppData", e)
            return FMessageResult.buildError(FCore.getContext().getString(R.string.export_data_error))
        } finally {
            // Runs on every exit, so the parcel is recycled and the cache folder deleted even
            // after an error.
            parcel.recycle()
            deleteDir(cacheDir)
        }
    }

    /**
     * Restores into userId's directories for the package named in the archive's manifest; any
     * thrown error returns parse_data_error.
     */
    override fun importAppData(userId: Int, inFile: String): FMessageResult {

        try {
            EngineUtils.logInfo("FDataManagerService", "importAppData userId: $userId, file: $inFile")

            val zipFile = ZipFile(inFile)

            val manifestZipEntry = zipFile.getEntry("app.data")

            val manifestData = zipFile.getInputStream(manifestZipEntry).readBytes()

            val parcel = Parcel.obtain()
            parcel.unmarshall(manifestData, 0, manifestData.size)
            parcel.setDataPosition(0)

            val fAppData = try {
                FAppData(parcel)
            } finally {
                parcel.recycle()
            }

            EngineUtils.logInfo("FDataManagerService", "appData $fAppData")

            val packageName = fAppData.packageName

            // The target package comes from the manifest, not the caller, and must already be
            // installed for this user.
            val installed = PackageManagerService.get().isInstalled(packageName, userId)
            if (!installed) {
                return FMessageResult.buildError(FCore.getContext().getString(R.string.not_install_app))
            }

            val privateDir = DataPaths.getDataDir(
                packageName = packageName,
                userId = userId
            )

            val externalDir = DataPaths.getExternalDataDir(
                packageName = packageName,
                userId = userId
            )

            // All names are checked before anything is written, so one unsafe name rejects the
            // archive with no files changed.
            val entries = zipFile.entries()
            while (entries.hasMoreElements()) {
                if (!isEntryNameContained(entries.nextElement().name)) {
                    return FMessageResult.buildError(FCore.getContext().getString(R.string.parse_data_error))
                }
            }
            zipFile.close()

            val itemList = arrayListOf<ZipItem>()
            itemList.add(ZipItem("private/", privateDir.absolutePath))
            itemList.add(ZipItem("external/", externalDir.absolutePath))

            ActivityManagerProvider.provider().clearPackage(packageName, userId)

            // Both data directories are copied to sibling "_bak" folders so a failed extraction
            // can be rolled back.
            val bakPrivate = File("${DataPaths.getDataDir(packageName, userId)}_bak")
            val bakExternal = File("${DataPaths.getExternalDataDir(packageName, userId)}_bak")

            FileUtils.copyFile(privateDir, bakPrivate)
            FileUtils.copyFile(externalDir, bakExternal)

            val decompress = ZipUtils.decompress(itemList, inFile)
            // A failed extraction is undone by copying the backups back; success deletes them.
            if (!decompress) {
                FileUtils.copyFile(bakPrivate, privateDir)
                FileUtils.copyFile(bakExternal, externalDir)
                return FMessageResult.buildError(FCore.getContext().getString(R.string.decompression_error))
            } else {
                FileUtils.delete(bakPrivate)
                FileUtils.delete(bakExternal)
            }

            fAppData.accounts
                .let {
                    AccountManagerService.instance
                        .getUserAccounts(userId).accounts
                        .addAll(it)
                }
            AccountManagerService.instance.saveAccounts()


            Trace.endSection()
            EngineUtils.logInfo("FDataManagerService", "decompression $decompress")
        } catch (e: Throwable) {
            e.printStackTrace()
            EngineUtils.logWarningWithThrowable("FDataManagerService", "importAppData", e)
            return FMessageResult.buildError(FCore.getContext().getString(R.string.parse_data_error))
        }

        return FMessageResult.buildSuccess()
    }

    /**
     * Rejects names starting with a slash or backslash or having a ".." segment under either
     * separator. For example, "private/a.txt" passes and "private/../x" fails, while "a..b" passes
     * since only whole segments are compared.
     */
    private fun isEntryNameContained(name: String): Boolean {
        if (name.startsWith("/") || name.startsWith("\\")) {
            return false
        }
        return name.split('/', '\\').none { it == ".." }
    }

    private fun deleteDir(dir: File) {
        if (dir.isDirectory) {
            // 符号链接只删除链接本身, 不删除其内容
            val isSymlink = try {
                // Only the parent is canonicalized, so the canonical path differs from the
                // absolute one when the last component is a link, e.g. /cache/x linking to
                // /data/y.
                val file = if (dir.parent == null) dir else File(dir.parentFile.canonicalFile, dir.name)
                file.canonicalFile != file.absoluteFile
            } catch (e: Exception) {
                // If canonicalization fails, the folder is treated as a plain directory and
                // emptied.
                false
            }
            if (!isSymlink) {
                dir.list()?.forEach {
                    FileUtils.delete(File(dir, it))
                }
            }
        }
        dir.delete()
    }
}
