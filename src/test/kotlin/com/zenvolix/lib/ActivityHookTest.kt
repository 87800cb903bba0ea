package com.zenvolix.lib

import android.app.ActivityManager
import android.app.ContentProviderHolder
import android.app.IActivityManager
import android.app.IActivityTaskManager
import android.app.IServiceConnection
import android.content.ComponentName
import android.content.IIntentReceiver
import android.content.IIntentSender
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.provider.MediaStore
import com.zenvolix.lib.client.proxy.FManifest
import com.zenvolix.lib.client.proxy.ProxyPendingService
import com.zenvolix.lib.client.proxy.record.ProxyActivityRecord
import com.zenvolix.lib.client.proxy.record.ProxyBroadcastRecord
import com.zenvolix.lib.client.proxy.record.ProxyPendingRecord
import com.zenvolix.lib.common.FPermission
import com.zenvolix.lib.common.pm.InstallOption
import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.system.proxy.FIActivityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBinder
import unnamed.ActivityManagerProvider
import unnamed.ActivityTaskManagerHook
import unnamed.BinderStubBase
import unnamed.ConnectionForwarder
import unnamed.PackageManagerService
import unnamed.PermissionManagerService
import unnamed.ProcessManager
import unnamed.ProxyManager
import unnamed.TaskExecutor
import java.lang.reflect.Proxy

/** A cloned app's activity-manager calls through the hook: services, broadcasts, providers, pending intents, permissions. */
@RunWith(RobolectricTestRunner::class)
class ActivityHookTest {
    private val pkg = GuestApk.PACKAGE
    private val sync = ComponentName(pkg, "$pkg.SyncService")

    /** What the hook handed on to the system's activity manager (a recording stand-in here). */
    private val system = mutableListOf<Pair<String, Array<Any?>>>()
    private lateinit var am: IActivityManager

    @Before
    fun guestRunsInUser2() {
        GuestApk.engineWithoutPackages()
        // Robolectric's service manager has no "activity" binder for the start to replace: the hook is
        // installed here over a recording stand-in of the system's activity manager, as the start would.
        assertTrue(ProxyManager.hookedServices.contains(FIActivityManager::class.java))
        // The guest is installed only in box user 2.
        assertEquals(0, PackageManagerService.get().installPackageAsUser(GuestApk.apk.path, InstallOption(InstallOption.FLAG_STORAGE), 2))
        val uid = PackageManagerService.get().getPackageSetting(pkg)!!.flags
        // The engine starts the guest's process (pid 0 until it runs). The guest's dex cannot load here, so
        // its process runs none of its code (ActivityThreadTest runs loadable ones).
        ActivityManagerProvider.provider().killAllPackages()
        // The process exists but has no thread, so none of the guest's code runs.
        ActivityManagerProvider.provider().preloadApplication(pkg, null, 2).fActivityThread = null
        // A process for another package in box user 3, with pid 7003. It is the caller for calls
        // that must go to the system unchanged.
        ProcessManager.get().createProcess("com.other", "com.other", 3, uid, 7003)
        // Records every call. getContentProvider returns a holder for the asked authority (a[2]),
        // int methods return 0 (bindService 1), booleans return true, and everything else returns
        // null.
        val real = Binder().apply {
            attachInterface(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IActivityManager::class.java)) { _, m, a ->
                system += m.name to (a ?: emptyArray())
                when {
                    m.name == "getContentProvider" -> ContentProviderHolder(ProviderInfo().apply { authority = a[2] as String; applicationInfo = ApplicationInfo() })
                    m.name == "getIntentSenderWithFeature" -> IIntentSender.Stub.asInterface(Binder())
                    m.returnType == Integer.TYPE -> if (m.name == "bindService") 1 else 0
                    m.returnType == java.lang.Boolean.TYPE -> true
                    else -> null
                }
            } as IActivityManager, DESCRIPTOR)
        }
        // Calls pass through FIActivityManager first. Whatever it hands on reaches the recording
        // binder.
        am = IActivityManager.Stub.asInterface(BinderStubBase(real, IActivityManager::class.java.name, DESCRIPTOR, FInvocationHandler(FIActivityManager())))
        // Pid 0 is the guest's process, so calls come from the guest in user 2.
        ShadowBinder.setCallingPid(0)
    }

    private fun handedOn(name: String) = system.filter { it.first == name }.map { it.second }

    @Test
    fun servicesOfTheGuest() {
        val services = ActivityManagerProvider.provider().services
        var connected: ComponentName? = null
        val conn = object : IServiceConnection.Stub() {
            override fun connected(name: ComponentName?, service: IBinder?, dead: Boolean) { connected = name }
        }
        // The system is given the host's pending-service proxy, carrying the guest's intent and
        // user 2.
        assertEquals(1, am.bindService(null, null, Intent("$pkg.SYNC").setPackage(pkg), null, conn, 1L, pkg, 2))
        val bound = handedOn("bindService").single()
        val proxy = bound[2] as Intent
        assertEquals(ComponentName(FCore.hostPkg, ProxyPendingService::class.java.name), proxy.component)
        assertEquals("$pkg.SYNC" to 2, ProxyPendingRecord.create(proxy).let { it.mTarget!!.action to it.mUserId })
        // One bind gives an active count of 1.
        assertEquals(1, services.serviceRecords[sync]!!.activeCount.get())
        // The system connects the host's stand-in; the guest hears of its own service.
        (bound[4] as IServiceConnection).connected(proxy.component, Binder(), false)
        assertEquals(sync, connected)
        assertTrue(am.unbindService(conn))
        // unbindService hands on the very connection object that bindService gave the system.
        assertTrue(handedOn("unbindService").single()[0] === bound[4])
        // The record goes away once its last connection is unbound.
        assertNull(services.serviceRecords[sync])

        assertNull(am.startService(null, Intent().setComponent(sync), null, false, pkg, null, 2))
        // Waits on an empty task so the start queued by startService has run before the record is
        // read.
        TaskExecutor.submit {}.get()
        val record = services.serviceRecords[sync]!!
        assertTrue(record.started)
        assertEquals(1, record.startItems.size)
        // Starting the box's own service hands nothing on to the system.
        assertTrue(handedOn("startService").isEmpty())

        // The same service for a user whose box does not have the package goes to the system as it is.
        ShadowBinder.setCallingPid(7003)
        am.startService(null, Intent().setComponent(sync), null, false, "com.other", null, 3)
        TaskExecutor.submit {}.get()
        assertEquals(sync, (handedOn("startService").single()[1] as Intent).component)
        // The user-3 start added no record, so only the sync service's remains.
        assertEquals(1, services.serviceRecords.size)

        // A service outside the box (the device's OpenID service) is bound by the system, its connection forwarded.
        ShadowBinder.setCallingPid(0)
        // A component outside the box goes to the system with its own component.
        val openId = Intent().setClassName("com.heytap.openid", "com.heytap.openid.IdentifyService")
        assertEquals(1, am.bindService(null, null, openId, null, conn, 1L, pkg, 2))
        val toSystem = handedOn("bindService").last()
        assertEquals(openId.component, (toSystem[2] as Intent).component)
        // The system gets a ConnectionForwarder in place of the caller's connection.
        assertTrue(toSystem[4] is ConnectionForwarder)
    }

    @Test
    fun activityStartsThroughTheActivityAndTaskManagers() {
        val app = RuntimeEnvironment.getApplication()
        val provider = ActivityManagerProvider.provider()
        val main = ComponentName(pkg, "$pkg.MainActivity")
        am.startActivity(null, pkg, Intent().setComponent(main), null, null, null, 5, 0, null, null)
        val first = ProxyActivityRecord.create(shadowOf(app).nextStartedActivity)
        assertEquals(main to 2, first.mTarget!!.component to first.mUserId)
        assertTrue(handedOn("startActivity").isEmpty())
        // Marks the token as a resumed activity so it can be the resultTo of the next start.
        val mainToken = Binder().also { provider.activityResumed(it) }

        // From Q on an app's starts go to IActivityTaskManager, whose call has callingFeatureId before the Intent.
        assertTrue(ProxyManager.hookedServices.contains(ActivityTaskManagerHook::class.java))
        val real = Binder().apply {
            attachInterface(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IActivityTaskManager::class.java)) { _, m, a ->
                system += m.name to (a ?: emptyArray())
                if (m.returnType == Integer.TYPE) 0 else null
            } as IActivityTaskManager, ATM)
        }
        val atm = IActivityTaskManager.Stub.asInterface(BinderStubBase(real, ATM, ATM, FInvocationHandler(ActivityTaskManagerHook())))
        val top = ComponentName(pkg, "$pkg.TopActivity")
        // resultTo is mainToken, so the caller is recorded and getCallingActivity returns main.
        atm.startActivity(null, pkg, null, Intent().setComponent(top), null, mainToken, "who", 7, 0, null, null)
        val second = ProxyActivityRecord.create(shadowOf(app).nextStartedActivity)
        assertEquals(top to 2, second.mTarget!!.component to second.mUserId)
        assertTrue(handedOn("startActivity").isEmpty())
        val topToken = Binder().also { provider.activityResumed(it) }
        assertEquals(main, provider.getCallingActivity(topToken, 2))
    }

    @Test
    fun imageCaptureKeepsItsOutput() {
        // No box app takes the picture: the system's camera gets the output the app named.
        val output = Uri.parse("content://$pkg.files/photo.jpg")
        // The intent goes to the system with EXTRA_OUTPUT intact.
        am.startActivity(null, pkg, Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output), null, null, null, 0, 0, null, null)
        assertEquals(output, (handedOn("startActivity").single()[2] as Intent).getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java))
    }

    @Test
    fun broadcastsProvidersPendingIntentsAndPermissions() {
        // One broadcast for the host's package, carrying the guest's and its user.
        am.broadcastIntentWithFeature(null, null, Intent(Intent.ACTION_BOOT_COMPLETED), null, null, 0, null, null,
            arrayOf("p"), null, null, -1, null, false, false, 2)
        val sent = handedOn("broadcastIntentWithFeature").single()[2] as Intent
        assertEquals(FCore.hostPkg, sent.`package`)
        val record = ProxyBroadcastRecord.create(sent)
        assertEquals(Intent.ACTION_BOOT_COMPLETED to 2, record.mIntent!!.action to record.mUserId)
        // The carried intent resolves to the guest's receiver in user 2.
        assertEquals("$pkg.BootReceiver", PackageManagerService.get().queryIntentReceivers(record.mIntent!!, 0, null, 2).single().activityInfo.name)

        // The guest's own receiver gets the guest's broadcast from the receiver the system was given.
        var received: Intent? = null
        val receiver = object : IIntentReceiver.Stub() {
            override fun performReceive(intent: Intent, resultCode: Int, data: String?, extras: Bundle?, ordered: Boolean, sticky: Boolean, sendingUser: Int) { received = intent }
        }
        am.registerReceiverWithFeature(null, pkg, null, null, receiver, IntentFilter(Intent.ACTION_BOOT_COMPLETED), "perm", 2, 0)
        val registered = handedOn("registerReceiverWithFeature").single()
        // The permission "perm" (argument 6) is not handed on, and argument 4 is a wrapping
        // receiver.
        assertNull(registered[6])
        (registered[4] as IIntentReceiver).performReceive(sent, 0, null, null, false, false, 0)
        // The guest's receiver gets the carried intent, without the host's package.
        assertEquals(Intent.ACTION_BOOT_COMPLETED, received!!.action)
        assertNull(received!!.`package`)

        // The guest's provider is asked of the host's stand-in in the guest's proxy process.
        val fpid = ProcessManager.get().findProcess(pkg, pkg, 2)!!.fpid
        assertNotNull(am.getContentProvider(null, pkg, "$pkg.data", 2, false))
        val asked = handedOn("getContentProvider").single()
        // The system is asked for the proxy authority of that fpid, as the host's user.
        assertEquals(FManifest.getProxyAuthorities(fpid) to FCore.hostUserId, asked[2] to asked[3])

        // A pending intent for the guest's activity: a proxy intent that stands for it, recorded for the guest.
        val main = Intent().setClassName(pkg, "$pkg.MainActivity")
        val sender = am.getIntentSenderWithFeature(ActivityManager.INTENT_SENDER_ACTIVITY, pkg, null, null, null, 0,
            arrayOf(main), null, 0, null, 2)
        // Argument 6 is the intents array, and its first element is the proxy for main.
        val proxy = (handedOn("getIntentSenderWithFeature").single()[6] as Array<*>)[0] as Intent
        assertEquals(main.component, ProxyPendingRecord.create(proxy).mTarget!!.component)
        // (SDK 35 asks getInfoForIntentSender; the hooks for getPackage/UidForIntentSender are for older ones)
        assertEquals(pkg, ActivityManagerProvider.provider().getPackageForIntentSender(sender.asBinder(), 2))
        am.sendIntentSender(null, sender, null, 0, null, null, null, null, null)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The proxy activity's name ends with the fpid. For fpid 3 it ends with "$StandardP3_1".
        assertTrue(started.component!!.className.endsWith("\$StandardP${fpid}_1"))

        // Permissions: the box's own answer for the guest in its user, else the host's.
        val camera = "android.permission.CAMERA"
        // Calls come from the guest (pid 0), which has no box permission yet, so the host's answer
        // applies.
        assertEquals(PackageManager.PERMISSION_DENIED, am.checkPermission(camera, 0, 0))
        // 0 is PERMISSION_GRANTED, so the box now grants camera to the guest in user 2.
        PermissionManagerService.get().setPermission(2, pkg, FPermission().apply { permissions[camera] = 0 })
        assertEquals(PackageManager.PERMISSION_GRANTED, am.checkPermission(camera, 0, 0))
        // Cleared so that no other test starts with the grant.
        PermissionManagerService.get().setPermission(2, pkg, null)
    }

    private companion object {
        /**
         * Each descriptor must match its interface's, so Stub.asInterface finds the attached local
         * interface.
         */
        const val DESCRIPTOR = "android.app.IActivityManager"
        const val ATM = "android.app.IActivityTaskManager"
    }
}
