package com.zenvolix.lib

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.zenvolix.lib.client.proxy.ProxyActivity
import com.zenvolix.lib.common.FPermission
import com.zenvolix.lib.common.ProcessRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppTask
import org.robolectric.shadows.ShadowNetworkCapabilities
import unnamed.ActivityStack
import unnamed.ConnectivityMonitor
import unnamed.DataPaths
import unnamed.FRuleManager
import unnamed.IPermissionManagerService
import unnamed.IUserManager
import unnamed.LaunchCounter
import unnamed.LoggerFactory
import unnamed.StackTraceFilter
import unnamed.XLogger
import org.robolectric.shadows.ShadowLog
import android.util.Log
import unnamed.ProcessRecordStore
import unnamed.SystemConfig
import java.io.File

/** The engine as ZenvolixApplication starts it: services, users, permissions, settings, rules, launches. */
@RunWith(RobolectricTestRunner::class)
class EngineStartTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun engineStarted() {
        // Every test waits for the engine's start before using its services.
        FCore.get().initTask!!.get()
    }

    private fun users() = IUserManager.UserManagerStub.UserManagerProxy(FCore.get().getService("user_manager")!!)

    private fun permissions() = IPermissionManagerService.Stub.Proxy(FCore.get().getService("permission_manager")!!)

    /**
     * A saved record with pid 4000 + userId (user 7 gives 4007), so kills and user removal have a
     * process to clear.
     */
    private fun runningRecord(userId: Int) = ProcessRecord().apply {
        pid = 4000 + userId
        packageName = "com.guest"
        this.userId = userId
        ProcessRecordStore.saveRecord(this)
    }

    @Test
    fun startCreatesTheServicesAndCachesNetworkCapabilities() {
        // In this process the host is the server, never a client.
        assertTrue(FCore.isServer() && FCore.isHost() && !FCore.isClient())
        assertEquals(app.packageName, FCore.hostPkg)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork!!
        // Fresh capabilities are set before CONNECTIVITY_ACTION. Idling delivers the broadcast,
        // and the monitor then caches them for the active network.
        shadowOf(connectivity).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance())
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(ConnectivityMonitor.networkCapabilities[network] is NetworkCapabilities)
    }

    @Test
    fun boxUsersAreCreatedSavedReadBackAndRemovedWithTheirData() {
        // No create call is made here. User 7 is expected to exist, with id 7 and active.
        assertEquals(7, users().getUserInfo(7).id)
        assertTrue(users().isUserActive(7))
        FCore.get().restartCoreSystem()
        assertTrue(users().getUsers().any { it.id == 7 })
        // A save cut off midway (the file half written beside AtomicFile's backup) reads back the backup.
        val usersFile = DataPaths.usersFile()
        val backup = File(usersFile.path + ".bak")
        assertTrue(usersFile.renameTo(backup))
        // Only the first six bytes are written, leaving a half-written main file beside the .bak.
        usersFile.writeBytes(backup.readBytes().copyOf(6))
        FCore.get().restartCoreSystem()
        assertTrue(users().getUsers().any { it.id == 7 })
        val data = DataPaths.getDataDir("com.guest", 7)
        File(data, "f").writeText("x")
        runningRecord(7)
        // Removing a user deletes its data, deactivates it and drops its process records.
        users().removeUser(7)
        assertFalse(data.exists())
        assertFalse(users().isUserActive(7))
        assertTrue(ProcessRecordStore.getRecords().none { it.userId == 7 })
    }

    @Test
    fun permissionOverridesPerUserAndPackageElseTheHostsState() {
        val camera = android.Manifest.permission.CAMERA
        // Unset, CAMERA follows the host's denied state. An override of 0 grants it for user 1
        // only. INTERNET in user 2 follows the host's granted state.
        assertEquals(PackageManager.PERMISSION_DENIED, permissions().checkPermission(1, "com.guest", camera))
        permissions().setPermission(1, "com.guest", FPermission().apply { permissions[camera] = 0 })
        assertEquals(PackageManager.PERMISSION_GRANTED, permissions().checkPermission(1, "com.guest", camera))
        assertEquals(PackageManager.PERMISSION_DENIED, permissions().checkPermission(2, "com.guest", camera))
        val internet = android.Manifest.permission.INTERNET
        assertEquals(PackageManager.PERMISSION_GRANTED, permissions().checkPermission(2, "com.guest", internet))
        permissions().setPermission(1, "com.guest", null)
        // After passing null, the value read back for CAMERA in user 1 is 1.
        assertEquals(1, permissions().getPermission(1, "com.guest").getPermission(camera))
    }

    @Test
    fun changedSettingsStopPackagesOrRestartTheCore() {
        runningRecord(1)
        // Any change to disableKill stops running packages, whichever way it flips.
        SystemConfig.disableKill = !SystemConfig.disableKill
        assertTrue(ProcessRecordStore.getRecords().isEmpty())

        val before = FCore.get().getService("user_manager")
        // Assigning the same value leaves the core alone. Flipping it restarts the core, giving a
        // new user_manager binder.
        SystemConfig.useOptRule = SystemConfig.useOptRule
        assertEquals(before, FCore.get().getService("user_manager"))
        SystemConfig.useOptRule = !SystemConfig.useOptRule
        assertNotSame(before, FCore.get().getService("user_manager"))
    }

    @Test
    fun privateSecurityKillsPackagesOnScreenOffAndTheTrackerKeepsActivities() {
        SystemConfig.privateSecurity = true
        SystemConfig.killPackageAndRemoveTask = false
        // startUp runs again with these settings before the screen-off broadcast.
        FCore.get().startUp(app).get()
        runningRecord(2)
        // A proxy activity's task (a box app's) and one of the host's own.
        val tasks = listOf("${ProxyActivity::class.java.name}\$StandardP0_1", Activity::class.java.name).map { name ->
            ShadowAppTask.newInstance().also { shadowOf(it).setTaskInfo(ActivityManager.RecentTaskInfo().apply { baseActivity = ComponentName(app, name) }) }
        }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setAppTasks(tasks)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(ProcessRecordStore.getRecords().isEmpty())
        // Only the proxy activity's task is removed. The host's own task stays.
        assertEquals(listOf(true, false), tasks.map { shadowOf(it).isFinishedAndRemoved })
        assertFalse(SystemConfig.killPackageAndRemoveTask)
        SystemConfig.privateSecurity = false

        // setup() drives the activity to resumed. The tracker then holds it first and reports
        // foreground.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals(activity, ActivityStack.INSTANCE.activities.first)
        assertTrue(ActivityStack.INSTANCE.foreground)
    }

    @Test
    fun rulesApplyToTheirPackageProcessAndUsersAndAreKept() {
        val json = """{"packageRules":[{"packageName":"com.guest","userId":[3],
            "activityRules":[{"name":"com.guest.Ads.*","action":1}],
            "ioRules":[{"targetPath":"/sdcard/a","redirectPath":"/data/b","action":2}]}]}"""
        assertTrue(FRuleManager.INSTANCE.loadJson(json))
        // "com.guest.Ads.*" matches com.guest.AdsActivity, but only for user 3, the one listed in
        // the rule.
        assertTrue(FRuleManager.INSTANCE.isBlackActivity(3, "com.guest", "com.guest", "com.guest.AdsActivity"))
        assertFalse(FRuleManager.INSTANCE.isBlackActivity(4, "com.guest", "com.guest", "com.guest.AdsActivity"))
        assertEquals(mapOf("/sdcard/a" to "/data/b"), FRuleManager.INSTANCE.getRedirectMap(3, "com.guest", null))
        // A new FRuleManager still sees the loaded rule, and a null process name still matches.
        assertTrue(FRuleManager().isBlackActivity(3, "com.guest", null, "com.guest.Ads1"))
    }

    @Test
    fun launchCounterKeepsTheHistoryAndRanksTheMostLaunched() {
        // the counter's store outlives one test's Application: start from an empty history
        val store = LaunchCounter::class.java.getDeclaredField("launchStore").apply { isAccessible = true }
        (store.get(null) as com.tencent.mmkv.MMKV).removeValueForKey("launch_count")
        assertEquals(emptyList<Pair<String, Int>>(), LaunchCounter.getTopLaunched(2))
        LaunchCounter.recordLaunch("com.a", 0)
        LaunchCounter.recordLaunch("com.b", 1)
        LaunchCounter.recordLaunch("com.b", 1)
        // com.b ranks first with two launches. The second value of each pair is the user id passed
        // to recordLaunch, not the count.
        assertEquals(listOf("com.b" to 1, "com.a" to 0), LaunchCounter.getTopLaunched(2))
    }

    @Test
    fun logsPrintMessagesThrowablesAndIntentsThroughTheKitTheEngineSetUp() {
        ShadowLog.clear()
        LoggerFactory.forTag("T").log(Log.WARN, "hello")
        LoggerFactory.forTag("T").log(Log.ERROR, "boom", IllegalStateException("bad"))
        XLogger(XLogger.Config()).printObject(Log.ERROR, Intent("act.X"))
        // ignoredKeywords is shared, so it is cleared right after the filtered print.
        StackTraceFilter.ignoredKeywords.add("skipMe")
        StackTraceFilter.printFilteredStackTrace(RuntimeException("skipMe"))
        StackTraceFilter.ignoredKeywords.clear()
        val logs = ShadowLog.getLogs().joinToString("\n") { "${it.tag}:${it.msg}" }
        assertTrue(logs, logs.contains("T:") && logs.contains("hello"))
        assertTrue(logs, logs.contains("IllegalStateException: bad"))
        assertTrue(logs, logs.contains("Intent { act=act.X"))
        assertFalse(logs, logs.contains("skipMe"))
    }
}
