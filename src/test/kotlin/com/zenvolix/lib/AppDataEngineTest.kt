package com.zenvolix.lib

import android.accounts.Account
import android.accounts.IAccountManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Parcel
import com.zenvolix.lib.common.pm.InstallOption
import com.zenvolix.lib.common.pm.InstalledModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBinder
import unnamed.AccountManagerService
import unnamed.DataPaths
import unnamed.IFDataManagerService
import unnamed.EngineUtils
import unnamed.PackageManagerService
import unnamed.ProcessManager
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Uninstall per user, Xposed modules, and app data export/import, through the engine's binders. */
@RunWith(RobolectricTestRunner::class)
class AppDataEngineTest {
    private val app = RuntimeEnvironment.getApplication()
    private val pkg = GuestApk.PACKAGE

    @Before
    fun engineStarted() {
        GuestApk.engineWithoutPackages()
    }

    private fun pms() = PackageManagerService.get()

    /**
     * Defaults to FLAG_STORAGE. 0 is the expected install result.
     */
    private fun install(userId: Int, flags: Int = InstallOption.FLAG_STORAGE) =
        assertEquals(0, pms().installPackageAsUser(GuestApk.apk.absolutePath, InstallOption(flags), userId))

    private fun accounts(userId: Int) = AccountManagerService.instance.getUserAccounts(userId).accounts

    /** The guest in box user [userId] adds an account of its own type through the hooked IAccountManager. */
    private fun addAccount(userId: Int, name: String) {
        // Registers a guest process whose pid the calling pid then matches, so the call below
        // comes from the guest in that user. For example, user 1 uses pid 7001.
        ProcessManager.get().createProcess(pkg, pkg, userId, pms().getPackageSetting(pkg)!!.flags, 7000 + userId)
        ShadowBinder.setCallingPid(7000 + userId)
        // The account manager is the one in the ServiceManager's cache, not the host's own
        // instance.
        val hooked = IAccountManager.Stub.asInterface(EngineUtils.mirrorServiceManager().sCache()[Context.ACCOUNT_SERVICE])
        assertTrue(hooked.addAccountExplicitly(Account(name, GuestApk.ACCOUNT_TYPE), null, null, pkg))
    }

    @Test
    fun uninstallFromOneUserKeepsTheOther() {
        install(0)
        install(1)
        File(DataPaths.getDataDir(pkg, 1), "notes.txt").writeText("user 1")
        addAccount(0, "guest@0")
        addAccount(1, "guest@1")

        // Removing user 1 drops its data directory and accounts. User 0 keeps its account and its
        // install.
        assertEquals(0, pms().uninstallPackageAsUser(pkg, 1))
        assertFalse(File(DataPaths.getUserBaseDir(), "data/user/1/$pkg").exists())
        assertTrue(accounts(1).isEmpty())
        assertEquals(listOf("guest@0"), accounts(0).map { it.account.name })
        assertFalse(pms().isInstalled(pkg, 1))
        assertTrue(pms().isInstalled(pkg, 0))

        // Once the last user is gone, the package setting and the APK file are gone too.
        assertEquals(0, pms().uninstallPackageAsUser(pkg, 0))
        assertNull(pms().getPackageSetting(pkg))
        assertFalse(DataPaths.getApkFile(pkg).exists())
    }

    /**
     * Raw transact to the xposed manager. code is an offset from FIRST_CALL_TRANSACTION, for
     * example 4 becomes FIRST_CALL_TRANSACTION + 4. The token must match the service's descriptor.
     * readException rethrows a remote failure before read runs, and both parcels are recycled
     * afterwards.
     */
    private fun xposed(code: Int, write: (Parcel) -> Unit = {}, read: (Parcel) -> Any? = {}): Any? {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        data.writeInterfaceToken("com.zenvolix.lib.system.server.pm.IFXposedManagerService")
        write(data)
        FCore.get().getService("xposed_manager")!!.transact(android.os.IBinder.FIRST_CALL_TRANSACTION + code, data, reply, 0)
        reply.readException()
        return read(reply).also { data.recycle(); reply.recycle() }
    }

    @Test
    fun xposedModuleEnabledAndListedAfterRestart() {
        install(-4, InstallOption.FLAG_STORAGE or InstallOption.FLAG_XPOSED)
        // Codes 1 and 3 store the values that codes 0 and 2 read back after the restart.
        xposed(1, { it.writeInt(1) })
        xposed(3, { it.writeString(pkg); it.writeInt(1) })

        // A restart proves the switch and the module state are persisted, not held in memory.
        FCore.get().restartCoreSystem()

        assertEquals(1, xposed(0, read = { it.readInt() }))
        assertEquals(1, xposed(2, { it.writeString(pkg) }, { it.readInt() }))
        @Suppress("UNCHECKED_CAST")
        val modules = xposed(4, read = { it.createTypedArrayList(InstalledModule.CREATOR) }) as List<InstalledModule>
        assertEquals(listOf(pkg), modules.map { it.packageName })
        // desc comes from the xposeddescription meta-data, and main from assets/xposed_init.
        assertEquals("Guest module", modules[0].desc)
        assertEquals(listOf("$pkg.Hook"), modules[0].main)
        assertTrue(modules[0].enable)
        // An enabled module counts as installed for every user.
        assertTrue(pms().isInstalled(pkg, 0))
    }

    private fun data() = IFDataManagerService.Stub.Proxy(FCore.get().getService("data_manager")!!)

    @Test
    fun exportAndImportAppData() {
        install(0)
        File(DataPaths.getDataDir(pkg, 0), "shared_prefs").mkdirs()
        File(DataPaths.getDataDir(pkg, 0), "shared_prefs/p.xml").writeText("<map/>")
        File(DataPaths.getExternalDataDir(pkg, 0), "files.txt").writeText("external")
        addAccount(0, "guest@0")
        // The out directory is not created here. The export is expected to succeed into it anyway.
        val zip = File(app.cacheDir, "out/guest.zip")

        assertTrue(data().exportAppData(0, pkg, zip.absolutePath).success)
        // Data, external file and accounts are all wiped, so each assertion below can only pass
        // through the import.
        DataPaths.getDataDir(pkg, 0).deleteRecursively()
        File(DataPaths.getExternalDataDir(pkg, 0), "files.txt").delete()
        accounts(0).clear()

        val result = data().importAppData(0, zip.absolutePath)
        assertTrue(result.toString(), result.success)
        assertEquals("<map/>", File(DataPaths.getDataDir(pkg, 0), "shared_prefs/p.xml").readText())
        assertEquals("external", File(DataPaths.getExternalDataDir(pkg, 0), "files.txt").readText())
        assertEquals(listOf("guest@0"), accounts(0).map { it.account.name })
    }

    @Test
    fun exportAndImportErrors() {
        val zip = File(app.cacheDir, "guest.zip")
        // Before any install, export fails with not_install_app.
        val notInstalled = data().exportAppData(0, pkg, zip.absolutePath)
        assertFalse(notInstalled.success)
        assertEquals(app.getString(R.string.not_install_app), notInstalled.message)

        // A file that is not a zip fails with parse_data_error.
        val broken = File(app.cacheDir, "broken.zip").apply { writeText("not a zip") }
        assertEquals(app.getString(R.string.parse_data_error), data().importAppData(0, broken.absolutePath).message)

        install(0)
        assertTrue(data().exportAppData(0, pkg, zip.absolutePath).success)
        // Keeps the genuine app.data entry and adds one whose name climbs two levels with "..".
        // The whole import must fail and nothing may land outside the data directory.
        val slip = File(app.cacheDir, "slip.zip")
        ZipOutputStream(slip.outputStream()).use { out ->
            java.util.zip.ZipFile(zip).use { src ->
                out.putNextEntry(ZipEntry("app.data"))
                out.write(src.getInputStream(src.getEntry("app.data")).readBytes())
            }
            out.putNextEntry(ZipEntry("private/../../evil.txt"))
            out.write("x".toByteArray())
        }
        val result = data().importAppData(0, slip.absolutePath)
        assertFalse(result.success)
        assertEquals(app.getString(R.string.parse_data_error), result.message)
        assertFalse(File(DataPaths.getUserBaseDir(), "data/user/0/evil.txt").exists())
    }

}
