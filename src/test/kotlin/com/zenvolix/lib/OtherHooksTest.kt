package com.zenvolix.lib

import android.app.IServiceConnection
import android.bluetooth.IBluetooth
import android.bluetooth.IBluetoothManager
import android.bluetooth.IBluetoothManagerCallback
import android.content.AttributionSource
import android.content.ComponentName
import android.content.pm.IPackageInstaller
import android.content.pm.PackageInstaller
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.IPowerManager
import android.os.Parcel
import com.android.internal.app.IAppOpsService
import com.android.internal.appwidget.IAppWidgetService
import com.zenvolix.lib.common.ProcessRecord
import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.system.proxy.FIPackageInstaller
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBinder
import org.robolectric.shadows.ShadowServiceManager
import unnamed.BinderStubBase
import unnamed.BluetoothManagerCallbackProxy
import unnamed.ConnectionForwarder
import unnamed.EngineUtils
import unnamed.OpenIdBinderProxy
import unnamed.ProcessRecordStore
import unnamed.ProxyManager
import unnamed.VirtualBinder
import unnamed.VirtualBinderProxy
import java.lang.reflect.Proxy

/** The other hooked services and the rule-answered ones, called by a cloned app (pid 6000, box user 2). */
@RunWith(RobolectricTestRunner::class)
class OtherHooksTest {
    private val pkg = "com.guest"
    private val calls = mutableListOf<String>()

    /** A real system service: records each call and answers as [answer] says. */
    private fun <T : IInterface> real(iface: Class<T>, answer: (String, Array<Any?>?) -> Any?): T =
        iface.cast(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(iface)) { proxy, m, args ->
            when (m.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args!![0]
                "toString" -> iface.name
                "asBinder" -> null
                else -> answer(m.name, args).also { calls += m.name }
            }
        })

    private fun binderOf(iface: IInterface, descriptor: String) = Binder().apply { attachInterface(iface, descriptor) }

    private fun cached(name: String): IBinder? = EngineUtils.mirrorServiceManager().sCache()[name]

    @Before
    fun engineStarted() {
        FCore.get().initTask!!.get()
        ProcessRecordStore.saveRecord(ProcessRecord().apply { pid = 6000; packageName = pkg; userId = 2 })
        // Every test calls as pid 6000, which is com.guest in box user 2.
        ShadowBinder.setCallingPid(6000)
    }

    @Test
    fun eachHookAnswersTheClonesCall() {
        // The adapter's getName returns the package named in the AttributionSource, showing which
        // package the hook put there.
        val adapter = binderOf(real(IBluetooth::class.java) { _, args -> (args!![0] as AttributionSource).packageName }, IBluetooth::class.java.name)
        var registered: IBluetoothManagerCallback? = null
        // Every app-ops call to the system would get 2, so a 0 can only come from the hook.
        ShadowServiceManager.addBinderService("appops", IAppOpsService::class.java, real(IAppOpsService::class.java) { _, _ -> 2 })
        ShadowServiceManager.addBinderService("bluetooth_manager", IBluetoothManager::class.java, real(IBluetoothManager::class.java) { m, args ->
            if (m == "registerAdapter") adapter.also { registered = args!![0] as IBluetoothManagerCallback } else "real"
        })
        // Hooks are installed after the fake services are registered, so they wrap these fakes.
        ProxyManager.installHooks()

        // App ops: checks succeed without asking the system.
        assertEquals(0, IAppOpsService.Stub.asInterface(cached("appops")).checkOperation(24, 10200, pkg))
        // Bluetooth: a fixed name; the adapter comes wrapped, and the app's calls on it (in a host process) name the host.
        val bm = IBluetoothManager.Stub.asInterface(cached("bluetooth_manager"))
        // The system would answer "real". The hook answers without calling it.
        assertEquals("FIBluetooth", bm.getName(null))
        val wrapped = bm.registerAdapter(object : IBluetoothManagerCallback.Stub() {
            override fun onBluetoothServiceUp(bluetoothService: IBinder?) {}
            override fun onBluetoothServiceDown() {}
            override fun onBluetoothOn() {}
            override fun onBluetoothOff() {}
        })
        // The app gets a VirtualBinder around the adapter. The system gets a
        // BluetoothManagerCallbackProxy instead of the app's callback.
        assertTrue(wrapped is VirtualBinder && registered is BluetoothManagerCallbackProxy)
        val source = AttributionSource.Builder(FCore.hostUid).setPackageName(pkg).build()
        // An AttributionSource is only read inside a binder transaction, which in-process calls here are not flagged as.
        Binder.setIsDirectlyHandlingTransactionOverride(true)
        assertEquals(FCore.hostPkg, IBluetooth.Stub.asInterface(wrapped).getName(source))
        // The override is reset so later calls are not treated as transactions.
        Binder.setIsDirectlyHandlingTransactionOverride(false)
        // The VPN service is hooked (no hooks of its own: the call reaches the system).
        assertTrue(cached("vpn_management") is BinderStubBase)
        // The manager's getName and the app-ops check are missing: the hooks answered them. This
        // getName is the adapter's.
        assertEquals(listOf("registerAdapter", "getName"), calls)

        // The package installer (reached through the package manager): the app's own session, as a slice.
        val name = IPackageInstaller::class.java.name
        val realInstaller = binderOf(real(IPackageInstaller::class.java) { _, _ -> null }, name)
        val installer = IPackageInstaller.Stub.asInterface(BinderStubBase(realInstaller, name, name, FInvocationHandler(FIPackageInstaller())))
        // The system installer answers null here, so this session comes from the hook.
        val session = installer.getMySessions(pkg, 2).list.single() as PackageInstaller.SessionInfo
        assertEquals(pkg, session.appPackageName)
        assertTrue(session.isActive)
    }

    @Test
    fun rulesPassOnOrAnswerAndTheOpenIdServiceHearsTheHost() {
        ShadowServiceManager.addBinderService("power", IPowerManager::class.java, real(IPowerManager::class.java) { _, _ -> true })
        ShadowServiceManager.addBinderService("appwidget", IAppWidgetService::class.java, real(IAppWidgetService::class.java) { _, _ -> true })
        ProxyManager.installHooks()

        val power = cached("power")
        assertTrue(power is VirtualBinderProxy)
        val realPower = EngineUtils.mirrorServiceManager().getService("power")
        // The registry maps the real power binder to itself and its interface name.
        assertEquals(realPower to IPowerManager::class.java.name, ProxyManager.registry.binders[realPower])
        // A pass-through rule: the system answers; a canned answer: the system is not asked.
        assertTrue(IPowerManager.Stub.asInterface(power).isInteractive)
        // The system would answer true, so false is the rule's own answer.
        assertFalse(IAppWidgetService.Stub.asInterface(cached("appwidget")).isBoundWidgetPackage(pkg, 2))
        // Only isInteractive reached the system. The app-widget rule never asked it.
        assertEquals(listOf("isInteractive"), calls)

        // OpenID: the app's connection gets a service whose requests name the host.
        val heard = mutableListOf<String?>()
        val openId = object : Binder() {
            override fun getInterfaceDescriptor() = "com.heytap.openid.IOpenID"
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface(interfaceDescriptor)
                // Reads the three strings of the request, in the order they were written.
                repeat(3) { heard += data.readString() }
                return true
            }
        }
        var service: IBinder? = null
        val component = ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService")
        ConnectionForwarder(object : IServiceConnection.Stub() {
            override fun connected(name: ComponentName?, binder: IBinder?, dead: Boolean) { service = binder }
        }, component).connected(component, openId, false)
        assertTrue(service is OpenIdBinderProxy)
        // The app writes its own package and "sig". The proxy must pass on the host package and an
        // empty string, with "OUID" unchanged.
        val data = Parcel.obtain().apply { writeInterfaceToken("com.heytap.openid.IOpenID"); writeString(pkg); writeString("sig"); writeString("OUID") }
        service!!.transact(1, data, Parcel.obtain(), 0)
        assertEquals(listOf(FCore.hostPkg, "", "OUID"), heard)
    }
}
