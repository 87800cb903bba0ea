package com.zenvolix.lib.system.proxy

import android.location.ILocationListener
import android.location.LocationManager
import android.os.IInterface

import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.system.proxy.hook.ProxyMethod
import com.zenvolix.mirror.android.location.provider.ProviderPropertiesContext

import java.lang.reflect.Method

import top.niunaijun.blackreflection.BlackReflection

import unnamed.ArrayTypeFinder
import unnamed.HookedService
import unnamed.LocationListenerProxy
import unnamed.LocationManagerService
import unnamed.MethodResultHandler
import unnamed.ProxyManager
import unnamed.ProxyMethodHook

/**
 * Location calls are answered from the mock store when LocationManagerService reports the caller
 * as mocked, and otherwise pass through to the real service.
 */
@HookedService("android.location.ILocationManager")
class FILocationManager : ProxyManager() {

    /**
     * The real service is never called here. Returning true reports a successful registration
     * without any callback being registered.
     */
    @ProxyMethod("registerGnssStatusCallback")
    class RegisterGnssStatusCallback : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any {
            return true
        }
    }

    @ProxyMethod("registerGnssNmeaCallback")
    class RegisterGnssNmeaCallback : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any {
            return 0
        }
    }

    @ProxyMethod("getLastLocation")
    class GetLastLocation : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val manager = LocationManagerService.instance
            // For a mocked caller with no stored location, null is returned instead of falling
            // back to the real location.
            return if (manager.get().isEnabled(userSpace.userId, userSpace.packageName)) {
                val fLocation = manager.get().getLocation(userSpace.userId, userSpace.packageName)
                    ?: return null
                fLocation.convert2SystemLocation()
            } else callBack.getResultAndReplace(userSpace, method, args)
        }
    }

    @ProxyMethod("getLastKnownLocation")
    class GetLastKnownLocation : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val manager = LocationManagerService.instance
            return if (manager.get().isEnabled(userSpace.userId, userSpace.packageName)) {
                val fLocation = manager.get().getLocation(userSpace.userId, userSpace.packageName)
                    ?: return null
                fLocation.convert2SystemLocation()
            } else callBack.getResultAndReplace(userSpace, method, args)
        }
    }

    @ProxyMethod("requestLocationUpdates")
    class RequestLocationUpdates : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            args!!
            val manager = LocationManagerService.instance
            // Only mocked callers get their listener wrapped, so callbacks pass through
            // LocationListenerProxy for this user space.
            if (manager.get().isEnabled(userSpace.userId, userSpace.packageName)) {
                val listener = args[1]
                if (listener is IInterface) {
                    val binder = listener.asBinder()
                    val processor = LocationListenerProxy(userSpace)
                    // Wrap the listener so location callbacks pass through the proxy
                    args[1] = ILocationListener.Stub.asInterface(processor.wrap(binder))
                }
            }
            return callBack.getResultAndReplace(userSpace, method, args)
        }
    }

    @ProxyMethod("removeUpdates")
    class RemoveUpdates : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            args!!
            // The listener is wrapped the same way as when registering (one wrapper per listener),
            // so the service receives the binder it registered.
            if (args[0] is IInterface) {
                val listener = args[0] as IInterface? ?: return callBack.getResultAndReplace(userSpace, method, args)
                val binder = listener.asBinder()
                val processor = LocationListenerProxy(userSpace)
                args[0] = ILocationListener.Stub.asInterface(processor.wrap(binder))
            }
            return callBack.getResultAndReplace(userSpace, method, args)
        }
    }

    @ProxyMethod("registerLocationListener")
    class RegisterLocationListener : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            args!!
            val listenerClass = ILocationListener::class.java
            // The listener's position varies between signatures, so it is found by type. If no
            // argument matches, the call is passed through unchanged.
            val index = ArrayTypeFinder.indexOfType(args, listenerClass)
            if (index == -1) return callBack.getResultAndReplace(userSpace, method, args)
            val listener = args[index]
            if (listener is IInterface) {
                val binder = listener.asBinder()
                val processor = LocationListenerProxy(userSpace)
                args[index] = ILocationListener.Stub.asInterface(processor.wrap(binder))
            }
            return callBack.getResultAndReplace(userSpace, method, args)
        }
    }

    @ProxyMethod("getProviderProperties")
    class GetProviderProperties : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            // The real result is fetched first and then modified in place. A mocked caller sees no
            // network requirement, and sees no cell requirement when it has no mocked cell.
            val result = callBack.getResultAndReplace(userSpace, method, args)
            val manager = LocationManagerService.instance
            if (manager.get().isEnabled(userSpace.userId, userSpace.packageName)) {
                BlackReflection.create(ProviderPropertiesContext::class.java, result, false)
                    .`_set_mHasNetworkRequirement`(false)
                if (manager.get().getCell(userSpace.userId, userSpace.packageName) == null) {
                    BlackReflection.create(ProviderPropertiesContext::class.java, result, false)
                        .`_set_mHasCellRequirement`(false)
                }
            }
            return result
        }
    }

    @ProxyMethod("removeGpsStatusListener")
    class RemoveGpsStatusListener : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            return 0
        }
    }

    @ProxyMethod("getBestProvider")
    class GetBestProvider : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            return if (LocationManagerService.instance.get().isEnabled(userSpace.userId, userSpace.packageName)) {
                LocationManager.GPS_PROVIDER
            } else {
                return callBack.getResultAndReplace(userSpace, method, args)
            }
        }
    }

    @ProxyMethod("getAllProviders")
    class GetAllProviders : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            // This never queries the real service. A mocked caller sees only GPS, and other
            // callers always see GPS plus network.
            return if (LocationManagerService.instance.get().isEnabled(userSpace.userId, userSpace.packageName)) {
                listOf(LocationManager.GPS_PROVIDER)
            } else listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        }
    }

    @ProxyMethod("isProviderEnabledForUser")
    class IsProviderEnabledForUser : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any {
            // Only the GPS provider is reported as enabled, for every caller and user, and a null
            // provider yields false.
            val provider = args!![0] as String?
            return provider == LocationManager.GPS_PROVIDER
        }
    }

    @ProxyMethod("setExtraLocationControllerPackageEnabled")
    class SetExtraLocationControllerPackageEnabled : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            return 0
        }
    }

    @ProxyMethod("addGnssMeasurementsListener")
    class AddGnssMeasurementsListener : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            return callBack.getResultAndReplace(userSpace, method, args)
        }
    }
}
