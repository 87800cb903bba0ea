package com.zenvolix.lib

import android.app.PendingIntent
import android.location.ILocationListener
import android.location.ILocationManager
import android.location.LastLocationRequest
import android.location.Location
import android.location.LocationRequest
import android.os.Binder
import android.os.IInterface
import android.os.IRemoteCallback
import com.zenvolix.lib.common.ProcessRecord
import com.zenvolix.lib.common.location.FCell
import com.zenvolix.lib.common.location.FLocation
import com.zenvolix.lib.common.pm.InstallOption
import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.system.proxy.FILocationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBinder
import unnamed.BinderStubBase
import unnamed.PackageManagerService
import unnamed.ProcessRecordStore
import java.lang.reflect.Proxy
import unnamed.ILocationManager.LocationManagerStub.LocationManagerProxy as EngineLocation

/** Location for cloned apps: the engine's mocked location per user and package, reaching the app's calls and listeners. */
@RunWith(RobolectricTestRunner::class)
class LocationHookTest {
    private val pkg = GuestApk.PACKAGE
    private val host = Location("gps").apply { latitude = 1.0; longitude = 2.0 }
    private val listeners = mutableListOf<ILocationListener>()
    private lateinit var engine: EngineLocation

    /** The host's location service: the host's location, and the listeners it is handed. */
    private fun <T> hostService(iface: Class<T>): T = iface.cast(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(iface)) { _, m, args ->
        when (m.name) {
            "getLastLocation" -> host
            "registerLocationListener", "requestLocationUpdates" -> listeners.add(args!!.first { it is ILocationListener } as ILocationListener).let { null }
            "removeUpdates" -> listeners.removeAll { it.asBinder() == (args!![0] as ILocationListener).asBinder() }.let { null }
            else -> null
        }
    })

    /** The listener calls before Android 12, which the hooks also serve. */
    interface LegacyLocationManager : IInterface {
        // These are the pre-Android 12 listener calls, taking a PendingIntent and the package
        // name.
        fun requestLocationUpdates(request: LocationRequest?, listener: ILocationListener?, intent: PendingIntent?, packageName: String?)
        fun removeUpdates(listener: ILocationListener?, intent: PendingIntent?, packageName: String?)
    }

    private class GuestListener : ILocationListener.Stub() {
        val received = mutableListOf<Location>()
        override fun onLocationChanged(locations: List<Location>, callback: IRemoteCallback?) { received += locations }
        override fun onProviderEnabledChanged(provider: String?, enabled: Boolean) {}
        override fun onFlushComplete(requestCode: Int) {}
    }

    /** The guest is installed into box users 0 and 1 and mocked in user 0 only; pid 5000 + userId is its process there. */
    @Before
    fun engineStarted() {
        GuestApk.engineWithoutPackages()
        for (userId in 0..1) {
            assertEquals(0, PackageManagerService.get().installPackageAsUser(GuestApk.apk.path, InstallOption(InstallOption.FLAG_STORAGE), userId))
            // The handler finds the caller's user by pid: 5000 + userId.
            ProcessRecordStore.saveRecord(ProcessRecord().apply { pid = 5000 + userId; packageName = pkg; this.userId = userId })
        }
        engine = EngineLocation(FCore.get().getService("location_manager")!!)
        // Mocking is set for user 0 only. User 1 keeps the host's location.
        engine.setPattern(0, pkg, 2)
        engine.setLocation(0, pkg, FLocation(48.85, 2.35))
    }

    @Test
    fun theMockedAppSeesItsLocationTheOtherUserTheHosts() {
        val real = Binder().apply { attachInterface(hostService(ILocationManager::class.java), ILocationManager.Stub.DESCRIPTOR) }
        val name = ILocationManager::class.java.name
        val lm = ILocationManager.Stub.asInterface(BinderStubBase(real, name, name, FInvocationHandler(FILocationManager())))
        val heard = (0..1).map { userId ->
            ShadowBinder.setCallingPid(5000 + userId)
            // The pid is set before registering, so each listener is tied to the user that
            // registered it.
            GuestListener().also { lm.registerLocationListener("gps", LocationRequest.Builder(1000).build(), it, pkg, null, "l") }
        }
        ShadowBinder.setCallingPid(5000)
        // User 0 gets the mocked longitude, 2.35. User 1 gets the host's, 2.0.
        assertEquals(2.35, lm.getLastLocation("gps", LastLocationRequest.Builder().build(), pkg, null).longitude, 0.0)
        ShadowBinder.setCallingPid(5001)
        assertEquals(2.0, lm.getLastLocation("gps", LastLocationRequest.Builder().build(), pkg, null).longitude, 0.0)

        // The host pushes its own fix (latitude 1.0) to every listener. User 0's listener receives
        // 48.85 instead.
        listeners.forEach { it.onLocationChanged(listOf(host), null) }
        assertEquals(listOf(48.85, 1.0), heard.map { it.received.single().latitude })

        // Cells: the package's own, set and read back per user; added to, not replaced; the host's reported.
        val (a, b) = FCell(460, 0, 1, 1) to FCell(460, 0, 1, 2)
        engine.setCellLocation(0, pkg, a)
        assertEquals(a, engine.getCell(0, pkg))
        // Cells are kept per user. User 1 has none set.
        assertNull(engine.getCell(1, pkg))
        engine.changeLocationConfig(0, pkg, listOf(a))
        engine.addOrChangeCells(0, pkg, listOf(b))
        // b is added after a, so the list is [a, b].
        assertEquals(listOf(a, b), engine.getCells(0, pkg))
        engine.reportCell(b)
        // Only the reported b is listed, not the cells set for the package.
        assertEquals(listOf(b), engine.getAllCells())
    }

    @Test
    fun aRemovedListenerIsRemoved() {
        // attachCaller hands the handler the host service directly, with no binder stub in
        // between.
        val handler = FInvocationHandler(FILocationManager()).apply { attachCaller(hostService(LegacyLocationManager::class.java)) }
        val lm = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LegacyLocationManager::class.java), handler) as LegacyLocationManager
        ShadowBinder.setCallingPid(5000)
        val listener = GuestListener()
        lm.requestLocationUpdates(null, listener, null, pkg)
        assertEquals(1, listeners.size)
        // Removing must reach the host with a listener whose binder matches the one that was
        // registered.
        lm.removeUpdates(listener, null, pkg)
        assertTrue(listeners.isEmpty())
    }
}
