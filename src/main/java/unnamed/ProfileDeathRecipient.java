/*
 * When the watched binder's process dies, removes that binder from ConnectionRegistry.connections
 * and unlinks this recipient so it is no longer held.
 */
package unnamed;

import android.os.IBinder;

public final class ProfileDeathRecipient implements IBinder.DeathRecipient {
    public final IBinder binder;

    public ProfileDeathRecipient(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public void binderDied() {
        ConnectionRegistry.connections.remove(this.binder);
        this.binder.unlinkToDeath(this, 0);
    }
}
