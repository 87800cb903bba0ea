package unnamed

import android.bluetooth.IBluetoothManagerCallback
import android.os.IBinder
import com.zenvolix.lib.system.binder.FInvocationHandler

/**
 * A box app's Bluetooth manager callback as the system sees it: the Bluetooth service handed to the
 * app when it comes up is wrapped so that the app's calls on it speak for the host.
 */
class BluetoothManagerCallbackProxy(
    private val callback: IBluetoothManagerCallback,
    private val userSpace: FInvocationHandler.UserSpace
) : IBluetoothManagerCallback.Stub() {

    override fun onBluetoothServiceUp(bluetoothService: IBinder?) {
        // A null service is passed on as null; any other is wrapped before the app sees it.
        callback.onBluetoothServiceUp(bluetoothService?.let { VirtualBinder(it, customInvocation = AdapterBinderHandler(userSpace)) })
    }

    /**
     * These events carry no binder and pass through unchanged.
     */
    override fun onBluetoothServiceDown() = callback.onBluetoothServiceDown()

    override fun onBluetoothOn() = callback.onBluetoothOn()

    override fun onBluetoothOff() = callback.onBluetoothOff()

    companion object {
        // One proxy per app callback, so unregistering finds the registered one.
        @JvmField
        val FACTORY = CallbackProxyFactory<IBluetoothManagerCallback>(::BluetoothManagerCallbackProxy)
    }
}
