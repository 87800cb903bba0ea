package com.zenvolix.lib.system.proxy

import android.bluetooth.IBluetooth
import android.bluetooth.IBluetoothManagerCallback
import android.bluetooth.IBluetoothProfileServiceConnection
import android.os.IBinder
import android.os.IInterface
import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.system.proxy.hook.ProxyMethod
import com.zenvolix.lib.utils.compat.BuildCompat
import unnamed.AdapterBinderHandler
import unnamed.BluetoothConnectionProxy
import unnamed.BluetoothManagerCallbackProxy
import unnamed.HookedService
import unnamed.MethodResultHandler
import unnamed.ProxyManager
import unnamed.ProxyMethodHook
import unnamed.VirtualBinder
import java.lang.reflect.Method

@HookedService("android.bluetooth.IBluetoothManager")
class FIBluetoothManager : ProxyManager() {

    @ProxyMethod("bindBluetoothProfileService")
    class BindBluetoothProfileService : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            // Only on S and later is the connection callback wrapped; older releases forward the
            // original arguments.
            if (BuildCompat.isS()) {
                // The connection callback is assumed to be the last argument; a null array throws
                // here.
                val idx = args!!.lastIndex
                // A null connection is allowed by the cast and is still passed to FACTORY.
                val connection = args[idx] as IBluetoothProfileServiceConnection?
                args[idx] = BluetoothConnectionProxy.FACTORY(connection, userSpace)
            }
            return callBack.getResult(userSpace, method, args)
        }
    }

    @ProxyMethod("unbindBluetoothProfileService")
    class UnbindBluetoothProfileService : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            // Mirrors the bind hook so the same proxy object is handed back for unbinding.
            if (BuildCompat.isS()) {
                val idx = args!!.lastIndex
                val connection = args[idx] as IBluetoothProfileServiceConnection?
                // Swap in the proxy created at bind time, if one exists
                args[idx] = BluetoothConnectionProxy.FACTORY.findExisting(connection)
            }
            return callBack.getResult(userSpace, method, args)
        }
    }

    @ProxyMethod("getName")
    class GetName : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any {
            // Returns a fixed name instead of querying the real adapter.
            return "FIBluetooth"
        }
    }

    @ProxyMethod("registerAdapter")
    class RegisterAdapter : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            // On S and later the callback is wrapped before registering and the returned adapter
            // is wrapped after.
            if (BuildCompat.isS()) {
                args!![0] = BluetoothManagerCallbackProxy.FACTORY(
                    args[0] as IBluetoothManagerCallback?,
                    userSpace
                )
                // A null result stays null; otherwise the adapter binder is wrapped so its calls
                // go through AdapterBinderHandler for this user space.
                val result = callBack.getResult(
                    userSpace,
                    method,
                    args
                )
                // S declares the adapter as IBluetooth, later releases as its binder.
                return ((result as? IInterface)?.asBinder() ?: result as IBinder?)?.let { adapter ->
                    val binder = VirtualBinder(
                        adapter,
                        customInvocation = AdapterBinderHandler(userSpace)
                    )
                    // Rebuilds an IBluetooth interface over the wrapping binder so callers receive
                    // the wrapped object.
                    if (method.returnType == IBinder::class.java) binder else IBluetooth.Stub.asInterface(binder)
                }
            }
            // Reached only below S, where neither the callback nor the result is wrapped.
            return callBack.getResult(userSpace, method, args)
        }
    }

    @ProxyMethod("unregisterAdapter")
    class UnregisterAdapter : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            // Must match the wrapping in registerAdapter so the service recognises the registered
            // callback.
            if (BuildCompat.isS()) {
                // Swap in the proxy created at register time, if one exists
                args!![0] = BluetoothManagerCallbackProxy.FACTORY.findExisting(
                    args[0] as IBluetoothManagerCallback?
                )
            }
            return callBack.getResult(userSpace, method, args)
        }
    }
}
