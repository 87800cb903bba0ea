/*
 * Registers one package's broadcast receivers with a BroadcastManager, unless the package already
 * has an entry in its receivers map. The check and the registration both run under a lock on that
 * map, so other code synchronizing on it cannot interleave.
 */
package unnamed

class RegisterPackageReceiverAction(val broadcastManager: BroadcastManager, val packageName: String) : Function1<WeakRefHolder<BroadcastManager>, Unit> {
    override fun invoke(scope: WeakRefHolder<BroadcastManager>) {
        synchronized(broadcastManager.receivers) {
            if (broadcastManager.receivers.containsKey(packageName)) {
                EngineUtils.logInfo("BroadcastManager", "Skip RegisterPackageReceiver: $packageName")
                return
            }
            // A package with no setting, or a setting without pkg, is skipped without logging.
            broadcastManager.packageManager.getPackageSetting(packageName)?.let { setting ->
                setting.pkg?.let {
                    BroadcastManager.registerPackageReceiver(broadcastManager, it)
                }
            }
        }
    }

}
