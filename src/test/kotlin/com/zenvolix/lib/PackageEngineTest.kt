package com.zenvolix.lib

import android.content.ComponentName
import android.content.Intent
import android.app.ActivityThread
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.zenvolix.lib.common.pm.InstallOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.BroadcastManager
import unnamed.DataPaths
import unnamed.PackageManagerService
import java.io.File

/** Packages through the engine as the Application starts it: install, read back, query, uninstall. */
@RunWith(RobolectricTestRunner::class)
class PackageEngineTest {
    private val pkg = GuestApk.PACKAGE

    @Before
    fun engineStarted() {
        GuestApk.engineWithoutPackages()
    }

    private fun pms() = PackageManagerService.get()

    private fun install(userId: Int, flags: Int = InstallOption.FLAG_STORAGE) =
        pms().installPackageAsUser(GuestApk.apk.absolutePath, InstallOption(flags), userId)

    @Test
    fun installIntoUserAndReadBackAfterRestart() {
        assertEquals(0, install(0))
        assertTrue(DataPaths.getApkFile(pkg).isFile)

        FCore.get().restartCoreSystem()

        val info = pms().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES or PackageManager.GET_PERMISSIONS, 0)!!
        assertEquals("1.2", info.versionName)
        val names = info.activities.map { it.name }
        assertTrue(listOf("Main", "Top", "Task", "Instance").all { names.contains("$pkg.${it}Activity") })
        assertTrue(info.requestedPermissions.contains("android.permission.INTERNET"))
        assertEquals(DataPaths.getDataDir(pkg, 0).absolutePath, info.applicationInfo.dataDir)
        assertEquals(DataPaths.getApkFile(pkg).absolutePath, info.applicationInfo.sourceDir)
        assertTrue(pms().isInstalled(pkg, 0))
        assertFalse(pms().isInstalled(pkg, 1))

        // The manifest receiver is registered in the host once, by the new start's broadcast manager only.
        BroadcastManager.instance!!.registerPackage(pkg).get()
        assertEquals(1, BroadcastManager.instance!!.receivers[pkg]!!.size)
        val registered = shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers
            .filter { it.broadcastReceiver is BroadcastManager.PackageReceiver }
        assertEquals(listOf(Intent.ACTION_BOOT_COMPLETED), registered.map { it.intentFilter.getAction(0) })
    }

    @Test
    fun cachesAnswerBoxPackagesFromTheEngineAndOthersFromTheHost() {
        install(0)
        val query = Class.forName("android.content.pm.PackageManager\$ApplicationInfoQuery")
            .getDeclaredConstructor(String::class.java, Long::class.java, Int::class.java).apply { isAccessible = true }
        val cache = ApplicationInfoCache(ActivityThread.getPackageManager())
        val guest = cache.recompute(query.newInstance(pkg, 0L, 0)) as ApplicationInfo
        assertEquals(DataPaths.getDataDir(pkg, 0).absolutePath, guest.dataDir)
        val host = RuntimeEnvironment.getApplication().packageName
        assertEquals(host, (cache.recompute(query.newInstance(host, 0L, 0)) as ApplicationInfo).packageName)
    }

    @Test
    fun brokenApkIsNotInstalled() {
        val broken = File(RuntimeEnvironment.getApplication().cacheDir, "broken.apk").apply { writeText("not a zip") }
        assertEquals(-1, pms().installPackageAsUser(broken.absolutePath, InstallOption(InstallOption.FLAG_STORAGE), 0))
        assertNull(pms().getPackageSetting(pkg))
    }

    @Test
    fun queriesAnswerOnlyTheUserThatHasThePackage() {
        install(0)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        assertEquals("$pkg.MainActivity", pms().resolveActivity(launcher, 0, null, 0)!!.activityInfo.name)
        val top = Intent().setComponent(ComponentName(pkg, "$pkg.TopActivity"))
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, pms().resolveActivity(top, 0, null, 0)!!.activityInfo.launchMode)
        assertEquals("$pkg.SyncService", pms().resolveService(Intent("$pkg.SYNC"), 0, null, 0)!!.serviceInfo.name)
        assertEquals("$pkg.DataProvider", pms().resolveContentProvider("$pkg.data", 0, 0)!!.name)
        val uid = pms().getApplicationInfo(pkg, 0, 0)!!.uid
        assertTrue(pms().getPackagesForUid(uid, 0).contains(pkg))

        assertTrue(pms().queryIntentActivities(launcher, 0, null, 1).isEmpty())
        assertNull(pms().getPackageInfo(pkg, 0, 1))
        assertNull(pms().resolveContentProvider("$pkg.data", 0, 1))
        assertTrue(pms().getPackagesForUid(uid, 1).isEmpty())
    }
}
