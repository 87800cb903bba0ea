package com.zenvolix.lib

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.zenvolix.lib.client.proxy.ProxyActivity
import com.zenvolix.lib.common.pm.InstallOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ActivityManagerProvider
import unnamed.LaunchCounter
import unnamed.PackageManagerService
import unnamed.ProcessRecordStore
import unnamed.TaskExecutor
import java.util.concurrent.CountDownLatch

/** Launching a box app in a user: its process, a proxy slot of its launch mode, then the target. */
@RunWith(RobolectricTestRunner::class)
class LaunchEngineTest {
    private val app = RuntimeEnvironment.getApplication()
    private val pkg = GuestApk.PACKAGE

    @Before
    fun guestInstalledInUser2() {
        GuestApk.engineWithoutPackages()
        // Processes left over from earlier tests are killed, so the single() lookups below find
        // just the new one.
        ActivityManagerProvider.provider().killAllPackages()
        // 0 means success. The guest is installed in user 2 only.
        assertEquals(0, PackageManagerService.get().installPackageAsUser(GuestApk.apk.path, InstallOption(InstallOption.FLAG_STORAGE), 2))
    }

    /** The proxy activity the engine asked the framework to start, created as the framework would. */
    private fun startedProxy(): ProxyActivity {
        val proxy = shadowOf(app).nextStartedActivity
        val cls = Class.forName(proxy.component!!.className).asSubclass(ProxyActivity::class.java)
        // create() runs the proxy's onCreate, which finishes it and starts the target.
        return Robolectric.buildActivity(cls, proxy).create().get()
    }

    @Test
    fun launchStartsTheProcessAProxySlotAndThenTheTarget() {
        // Other engine work ahead on the queue; a collection meanwhile must not lose the launch.
        val ahead = CountDownLatch(1)
        // This task holds the engine's queue until countDown, so the launch work waits behind it.
        TaskExecutor.submit { ahead.await() }
        assertTrue(FCore.get().launchApk(pkg, 2))
        // A collection while the launch is still queued must not drop it.
        System.gc()
        ahead.countDown()
        // Waiting on an empty task queued after the launch lets the launch work run first.
        TaskExecutor.submit {}.get()
        shadowOf(Looper.getMainLooper()).idle()
        val record = ProcessRecordStore.getRecords().single { it.packageName == pkg }
        assertEquals(2, record.userId)
        val proxy = startedProxy()
        // Standard slot names are StandardP<fpid>_<index>; this launch gets index 1.
        assertEquals("${ProxyActivity::class.java.name}\$StandardP${record.fpid}_1", proxy.javaClass.name)
        assertTrue(proxy.isFinishing)
        assertEquals(ComponentName(pkg, "$pkg.MainActivity"), shadowOf(proxy).nextStartedActivity.component)
        assertTrue(ProcessRecordStore.getRecords().none { it.packageName == pkg })
        // The launch is counted for the guest in user 2.
        assertTrue(LaunchCounter.getTopLaunched(100).contains(pkg to 2))
    }

    @Test
    fun launchModesGetTheirOwnSlotsAndUnknownAppsAreNotLaunched() {
        fun launch(activity: String) {
            ActivityManagerProvider.provider().launch(Intent().setClassName(pkg, "$pkg.$activity"), 2)
            shadowOf(Looper.getMainLooper()).idle()
        }
        launch("TaskActivity")
        // A singleTask slot is taken per launch, so the second launch gets index 1.
        assertTrue(shadowOf(app).nextStartedActivity.component!!.className.endsWith("\$SingleTaskP0_0"))
        launch("TaskActivity")
        assertTrue(shadowOf(app).nextStartedActivity.component!!.className.endsWith("\$SingleTaskP0_1"))
        launch("TopActivity")
        launch("TopActivity")
        // Both singleTop launches get the same slot component.
        assertEquals(shadowOf(app).nextStartedActivity.component, shadowOf(app).nextStartedActivity.component)
        launch("InstanceActivity")
        // A singleInstance slot has no index: one per process.
        assertTrue(shadowOf(app).nextStartedActivity.component!!.className.endsWith("\$SingleInstanceP0"))

        // The guest is not installed in user 3, so the launch is refused.
        assertFalse(FCore.get().launchApk(pkg, 3))
        FCore.get().preloadApplication(pkg, null, 3, null).get()
        // A preload still starts a process for it in user 3, with fpid 1.
        assertTrue(ProcessRecordStore.getRecords().any { it.userId == 3 && it.fpid == 1 })
    }
}
