package unnamed

import android.bluetooth.IBluetoothProfileServiceConnection
import android.content.ComponentName
import android.os.IBinder
import android.os.IInterface
import com.zenvolix.lib.system.binder.FInvocationHandler
import java.util.WeakHashMap

/**
 * A box app's Bluetooth profile connection as the system sees it: the profile service handed to
 * the app is wrapped so that the app's calls on it speak for the host (AdapterBinderHandler).
 */
class BluetoothConnectionProxy(
    private val connection: IBluetoothProfileServiceConnection,
    private val userSpace: FInvocationHandler.UserSpace
) : IBluetoothProfileServiceConnection.Stub() {

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // A null service is passed on as null; every other one is wrapped, so every call the app
        // makes on it goes through AdapterBinderHandler.
        connection.onServiceConnected(name, service?.let { VirtualBinder(it, customInvocation = AdapterBinderHandler(userSpace)) })
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        connection.onServiceDisconnected(name)
    }

    companion object {
        /**
         * Registration and unregistration go through one factory, so unregistering finds the proxy
         * that was registered.
         */
        @JvmField
        val FACTORY = CallbackProxyFactory<IBluetoothProfileServiceConnection>(::BluetoothConnectionProxy)
    }
}

/**
 * One proxy per box app callback: made when the callback is registered, handed back (and
 * forgotten) when it is unregistered.
 */
class CallbackProxyFactory<T : IInterface>(private val create: (T, FInvocationHandler.UserSpace) -> T) {
    /**
     * Weak keys: a callback binder that nothing else holds lets its proxy go too.
     */
    private val proxies = WeakHashMap<IBinder, T>()

    operator fun invoke(callback: T?, userSpace: FInvocationHandler.UserSpace): T? = callback?.let {
        // The same callback binder always gets the same proxy, so registering twice gives one
        // proxy.
        synchronized(proxies) { proxies.getOrPut(it.asBinder()) { create(it, userSpace) } }
    }

    /** The proxy made for the callback; the callback itself when none was made. */
    fun findExisting(callback: T?): T? = callback?.let { synchronized(proxies) { proxies.remove(it.asBinder()) } ?: it }
}
