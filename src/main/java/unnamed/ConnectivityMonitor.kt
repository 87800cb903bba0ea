/*
 * Keeps a map from each network to its capabilities, refreshed whenever a connectivity-change
 * broadcast arrives. The map stays empty until systemReady registers the receiver and the first
 * broadcast is received. Each broadcast re-reads every current network under the object's monitor
 * and overwrites that network's entry; this code only adds or overwrites entries.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.zenvolix.lib.FCore
import com.zenvolix.lib.abs.ISystemService

object ConnectivityMonitor : ISystemService {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Locks on the monitor object rather than the receiver, so readers that synchronize on
            // ConnectivityMonitor see a refresh either not started or finished.
            synchronized(this@ConnectivityMonitor) {
                try {
                    val connectivityManager =
                        FCore.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                    connectivityManager.allNetworks.forEach { net ->
                        connectivityManager.getNetworkCapabilities(net)?.also {
                            networkCapabilities[net] = it
                        }
                    }
                }catch (t : Throwable) {
                    // A failure here, including the cast, is only logged, and any entries already
                    // written during this pass remain.
                    EngineUtils.logDebugWithThrowable("FConnectivityManagerService", "reload error.", t)
                }
            }
        }
    }

    /**
     * HashMap is not thread-safe, so readers should hold the ConnectivityMonitor lock that the
     * receiver uses while writing.
     */
    val networkCapabilities = HashMap<Network, NetworkCapabilities>()

    override fun systemReady() {
        FCore.getContext()
            .registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun systemStarted() {
        // do nothing.
    }
}
