package com.zenvolix.lib

import android.app.admin.IDevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.os.Binder
import com.zenvolix.lib.common.ProcessRecord
import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.system.proxy.FIDevicePolicyManager
import com.zenvolix.lib.system.proxy.hook.ProxyMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBinder
import unnamed.BinderStubBase
import unnamed.HookedService
import unnamed.JarConfig
import unnamed.EngineUtils
import unnamed.MethodResultHandler
import unnamed.ProcessRecordStore
import unnamed.ProxyManager
import unnamed.ProxyMethodHook
import unnamed.ProxyTarget
import unnamed.StubGenerator
import java.io.File
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/** Hooked system services: calls travel as transactions through the generated stub to the hooks or the real service. */
@RunWith(RobolectricTestRunner::class)
class HookEngineTest {
    /**
     * Hooks are installed and the stub jar exists only once initTask has finished, so each test
     * waits for it first.
     */
    @Before
    fun engineStarted() {
        FCore.get().initTask!!.get()
    }

    @Test
    fun theStartHooksTheServiceThroughAGeneratedStubFromTheCachedJar() {
        // The service manager's cache holds the hooked binder under the service name, so lookups
        // by name get it rather than the system binder.
        val hooked = EngineUtils.mirrorServiceManager().sCache()[Context.DEVICE_POLICY_SERVICE]
        assertTrue(hooked is BinderStubBase)
        // A caller outside the process gets the proxy, which sends a Parcel transaction.
        val dpm = IDevicePolicyManager.Stub.asInterface(hooked)
        // A class ending in $Proxy means asInterface found no local interface, so the call below
        // is marshalled into a Parcel and goes through transact.
        assertTrue(dpm.javaClass.name.endsWith("\$Proxy"))
        assertEquals(ComponentName(FCore.hostPkg, ""), dpm.getDeviceOwnerComponent(true))

        val stub = (hooked as BinderStubBase).localBinder
        // The generated stub lives in the generate package and is named after the interface, with
        // dots turned into underscores.
        assertEquals("com.zenvolix.lib.generate.android_app_admin_IDevicePolicyManager", stub.javaClass.name)
        val jar = File(StubGenerator.getCacheDir(), JarConfig.instance.jarName)
        assertTrue(jar.length() > 0)
        // The stub class must come from the cached jar, so its code source is that jar file.
        assertEquals(jar.toURI().toURL(), stub.javaClass.protectionDomain.codeSource.location)
    }

    /** The device policy hooks (through ProxyTarget) and two more: one that answers with the caller, one that throws. */
    @HookedService("android.app.admin.IDevicePolicyManager")
    @ProxyTarget(FIDevicePolicyManager::class)
    class CallerHooks : ProxyManager() {
        @ProxyMethod("getStorageEncryptionStatus")
        class Caller : ProxyMethodHook() {
            /**
             * Answers with the caller's box user only for com.guest and with -1 otherwise, so the
             * test can tell which user space the handler resolved.
             */
            override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, args: Array<Any?>?, callBack: MethodResultHandler): Any =
                if (userSpace.packageName == "com.guest") userSpace.userId else -1

        }

        @ProxyMethod("isDeviceProvisioningConfigApplied")
        class Throws : ProxyMethodHook() {
            override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, args: Array<Any?>?, callBack: MethodResultHandler): Any =
                throw Exception("hook failed")
        }

        @ProxyMethod("hasDeviceOwner")
        class NoBoolean : ProxyMethodHook() {
            /**
             * A boolean method answered with null.
             */
            override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, args: Array<Any?>?, callBack: MethodResultHandler): Any? = null
        }

        @ProxyMethod("getDeviceOwnerUserId")
        class NoInt : ProxyMethodHook() {
            override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, args: Array<Any?>?, callBack: MethodResultHandler): Any? = null
        }
    }

    @Test
    fun callsReachTheHookWithTheCallersUserSpaceOrTheRealService() {
        val realCalls = mutableListOf<String>()
        val real = Binder().apply {
            // The real service records each method that reaches it, answers booleans with true and
            // everything else with null.
            attachInterface(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IDevicePolicyManager::class.java)) { _, m, _ ->
                realCalls += m.name
                if (m.returnType == java.lang.Boolean.TYPE) true else null
            } as IDevicePolicyManager, IDevicePolicyManager.Stub.DESCRIPTOR)
        }
        val name = IDevicePolicyManager::class.java.name
        // Methods with no hook in CallerHooks fall through to the real binder.
        val dpm = IDevicePolicyManager.Stub.asInterface(BinderStubBase(real, name, name, FInvocationHandler(CallerHooks())))
        // The handler looks up the calling pid here: pid 4321 is com.guest in box user 3.
        ProcessRecordStore.saveRecord(ProcessRecord().apply { pid = 4321; packageName = "com.guest"; userId = 3 })
        ShadowBinder.setCallingPid(4321)

        // 3 is the userId of the saved record.
        assertEquals(3, dpm.getStorageEncryptionStatus("com.guest", 0))
        assertEquals(ComponentName(FCore.hostPkg, ""), dpm.getDeviceOwnerComponent(false))
        assertTrue(dpm.isDeviceProvisioned())
        // Only the unhooked isDeviceProvisioned reached the real service; the hooked calls never
        // did.
        assertEquals(listOf("isDeviceProvisioned"), realCalls)

        // No record is saved for pid 4322, so the hook does not see com.guest in user 3.
        ShadowBinder.setCallingPid(4322)
        assertNotEquals(3, dpm.getStorageEncryptionStatus("com.guest", 0))
        // A hook that throws is answered to the caller with a SecurityException.
        val e = runCatching { dpm.isDeviceProvisioningConfigApplied() }.exceptionOrNull()
        assertTrue(e is SecurityException)
        // A hook with no answer for a boolean or an int is answered with the type's default.
        assertFalse(dpm.hasDeviceOwner())
        assertEquals(0, dpm.getDeviceOwnerUserId())
    }
}
