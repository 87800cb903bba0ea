package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import com.zenvolix.lib.FCore
import com.zenvolix.lib.abs.ISystemService
import com.zenvolix.lib.system.server.pm.FPackage
import com.zenvolix.lib.utils.compat.BuildCompat
import java.lang.ref.WeakReference

/**
 * The box apps' manifest receivers: each receiver's intent filters are registered in the host by a
 * receiver that stands for it, once per package (receivers, by package name).
 */
class BroadcastManager(val packageManager: PackageManagerService) : ISystemService {
    /**
     * One list of proxy receivers per package name.
     */
    val receivers = HashMap<String, MutableList<BroadcastReceiver>>()

    /** What the queued registrations hold this by (weakly); kept while this lives. */
    private val weakSelf = WeakRefHolder(WeakReference(this))

    override fun systemReady() {
    }

    /** The packages installed before this start get their receivers back. */
    override fun systemStarted() {
        // Each package is registered on its own worker task.
        packageManager.getInstalledPackageNames().forEach(::registerPackage)
    }

    /** Registers a package's manifest receivers on a worker (see RegisterPackageReceiverAction). */
    fun registerPackage(packageName: String) =
        EngineUtils.submitWeakTask(weakSelf, task = RegisterPackageReceiverAction(this, packageName))

    fun unregisterPackage(packageName: String) {
        // A receiver the host has already dropped (its context gone) needs nothing more.
        synchronized(receivers) { receivers.remove(packageName) }?.forEach { runCatching { FCore.getContext().unregisterReceiver(it) } }
    }

    /** Stands in the host for one receiver of a box app; the broadcast goes on to that app's receiver. */
    class PackageReceiver(val info: ActivityInfo) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            EngineUtils.logInfo("BroadcastManager", "broadcast ${intent.action} for ${info.packageName}/${info.name}")
            // It runs in the app's process in each box user that has the app (a failing receiver fails its process only).
            val ps = PackageManagerService.get().getPackageSetting(info.packageName) ?: return
            // Only non-negative user ids where the app is installed; the receiver runs once for
            // each of them.
            ps.userStates.keys.filter { it >= 0 && ps.getUserState(it).installed }.forEach { userId ->
                runCatching { ActivityManagerProvider.provider().scheduleReceiver(info, intent, userId) }
                    .onFailure { EngineUtils.logErrorWithThrowable("BroadcastManager", "receiver ${info.name}", it) }
            }
        }
    }

    companion object {
        /**
         * The current manager; registerPackageReceiver compares the caller against it.
         */
        @JvmStatic
        var instance: BroadcastManager? = null

        @JvmStatic
        fun registerPackageReceiver(bm: BroadcastManager, pkg: FPackage) {
            // A manager that a restart has replaced registers nothing more.
            if (bm !== instance) return
            // One proxy per intent filter: a receiver with three filters gets three proxies, all
            // delivering to the same receiver.
            val list = ArrayList<BroadcastReceiver>()
            for (receiver in pkg.receivers) {
                val info = receiver.info ?: continue
                for (filter in receiver.intents) {
                    val proxy = PackageReceiver(info)
                    // From Android 13 the exported state must be given; RECEIVER_EXPORTED lets
                    // broadcasts from the system and other apps reach the proxy.
                    if (BuildCompat.isT()) FCore.getContext().registerReceiver(proxy, filter, Context.RECEIVER_EXPORTED)
                    else FCore.getContext().registerReceiver(proxy, filter)
                    list.add(proxy)
                }
            }
            // Replaces any earlier list for the package.
            bm.receivers[pkg.packageName] = list
        }
    }
}
