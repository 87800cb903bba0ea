package unnamed

import android.os.IBinder

/** Drops a client of the location service when its process dies. */
class ClientDeathRecipient(private val binder: IBinder, private val service: LocationManagerService) : IBinder.DeathRecipient {
    /**
     * Runs on a binder thread once the client's process dies; the client is keyed by its binder.
     */
    override fun binderDied() {
        service.clients.remove(binder)
    }
}
