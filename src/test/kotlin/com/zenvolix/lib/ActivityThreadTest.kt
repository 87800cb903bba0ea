package com.zenvolix.lib

import android.app.IServiceConnection
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.Looper
import com.zenvolix.lib.common.pm.InstallOption
import dalvik.system.PathClassLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ActivityManagerProvider
import unnamed.FActivityThread
import unnamed.PackageManagerService
import unnamed.ProcessRecordStore
import unnamed.TaskExecutor
import java.io.File
import java.nio.file.Files

/**
 * A box app's components run by its process's thread: the guest's manifest names classes of this
 * test, which the app's class loader finds through its parent (the guest's dex cannot load here).
 */
@RunWith(RobolectricTestRunner::class)
class ActivityThreadTest {
    private val am = ActivityManagerProvider.provider()
    private val echo = Intent("$PKG.ECHO").setPackage(PKG)

    /**
     * Each lifecycle callback appends to the shared events list. onCreate also keeps the instance,
     * so the test can compare its binder with what peekService returns.
     */
    class EchoService : Service() {
        val binder = Binder()
        override fun onCreate() { events += "create"; created = this }
        override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int { events += "start $startId"; return START_NOT_STICKY }
        override fun onBind(intent: Intent?): IBinder { events += "bind"; return binder }
        override fun onUnbind(intent: Intent?): Boolean { events += "unbind"; return false }
        override fun onDestroy() { events += "destroy" }
    }

    class PingReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The second word tells whether the receiver's context has a PathClassLoader. The test
            // expects "true".
            events += "receive ${intent.action} ${context.classLoader is PathClassLoader}"
        }
    }

    /**
     * connected does nothing. The same object is passed to bindService and unbindService.
     */
    private val conn = object : IServiceConnection.Stub() {
        override fun connected(name: ComponentName?, service: IBinder?, dead: Boolean) {}
    }

    @Before
    fun guestInstalledInUser2() {
        // The engine is emptied first, then every package is killed, and only then are events
        // cleared. This means any callback produced by the kill never reaches the test's list.
        GuestApk.engineWithoutPackages()
        am.killAllPackages()
        events.clear()
        // 0 is the result the tests treat as a successful install.
        assertEquals(0, PackageManagerService.get().installPackageAsUser(apk.path, InstallOption(InstallOption.FLAG_STORAGE), 2))
    }

    @Test
    fun serviceStartedBoundAndStoppedAndReceiverRunInTheProcess() {
        assertEquals(ComponentName(PKG, EchoService::class.java.name), am.startService(echo, null, 2))
        // single fails if no record, or more than one, exists for the package in user 2.
        val record = ProcessRecordStore.getRecords().single { it.packageName == PKG && it.userId == 2 }
        assertTrue(record.fActivityThread is FActivityThread)
        am.bindService(echo, conn, null, 2)
        assertSame(created!!.binder, am.peekService(echo, null, 2))
        am.unbindService(conn, 2)
        // startId 1 is the first start. Unbinding does not destroy the service; "destroy" only
        // appears after killApplication.
        assertEquals(listOf("create", "start 1", "bind", "unbind"), events)
        am.killApplication(PKG, null, 2)
        assertEquals("destroy", events.last())

        // The host's receiver that stands for the app's hands the broadcast to the app's process in user 2.
        TaskExecutor.submit {}.get()
        RuntimeEnvironment.getApplication().sendBroadcast(Intent("$PKG.PING"))
        // Idling the main looper delivers the broadcast before the assertions below.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("receive $PKG.PING true", events.last())
        // After the kill above, a record for the package in user 2 exists again.
        assertTrue(ProcessRecordStore.getRecords().any { it.packageName == PKG && it.userId == 2 })
    }

    @Test
    fun aComponentClassThatDoesNotLoadFailsTheCall() {
        // This installs the aapt-built guest, whose SyncService class does not exist among the
        // test's classes.
        assertEquals(0, PackageManagerService.get().installPackageAsUser(GuestApk.apk.path, InstallOption(InstallOption.FLAG_STORAGE), 2))
        val e = assertThrows(RuntimeException::class.java) {
            am.startService(Intent("${GuestApk.PACKAGE}.SYNC").setPackage(GuestApk.PACKAGE), null, 2)
        }
        assertTrue(e.cause is ClassNotFoundException)
        // After the failed start, no service is left to peek.
        assertSame(null, am.peekService(Intent("${GuestApk.PACKAGE}.SYNC").setPackage(GuestApk.PACKAGE), null, 2))
    }

    companion object {
        private const val PKG = "com.guest.run"
        val events = mutableListOf<String>()
        var created: EchoService? = null

        /**
         * Built once per run. aapt must be on the PATH and framework-res.apk must exist at that
         * path.
         */
        private val apk: File by lazy {
            val dir = Files.createTempDirectory("guest-run").toFile()
            File(dir, "AndroidManifest.xml").writeText("""
                <manifest xmlns:android="http://schemas.android.com/apk/res/android" package="$PKG">
                    <application>
                        <service android:name="${EchoService::class.java.name}" android:exported="true">
                            <intent-filter><action android:name="$PKG.ECHO" /></intent-filter>
                        </service>
                        <receiver android:name="${PingReceiver::class.java.name}" android:exported="true">
                            <intent-filter><action android:name="$PKG.PING" /></intent-filter>
                        </receiver>
                    </application>
                </manifest>
            """.trimIndent())
            val aapt = ProcessBuilder("aapt", "package", "-f", "-M", "AndroidManifest.xml",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", "run.apk").directory(dir).redirectErrorStream(true).start()
            // stderr is merged into stdout, so a failed check carries aapt's own output as its
            // message.
            check(aapt.waitFor() == 0) { aapt.inputStream.bufferedReader().readText() }
            File(dir, "run.apk")
        }
    }
}
