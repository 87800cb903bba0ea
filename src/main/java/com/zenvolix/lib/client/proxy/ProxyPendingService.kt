package com.zenvolix.lib.client.proxy

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.zenvolix.lib.client.proxy.record.ProxyPendingRecord
import unnamed.ActivityManagerProvider

/** Stands for a box app's service: started by its pending intent (starts the service in its user), bound for its bindService. */
class ProxyPendingService : Service() {
    /** The binder the box app's service published (its process's thread gives it). */
    override fun onBind(intent: Intent?): IBinder? {
        // No intent binds to nothing.
        val record = intent?.let { ProxyPendingRecord.create(it) } ?: return null
        // A record with no target also gives null.
        return record.mTarget?.let { ActivityManagerProvider.provider().peekService(it, null, record.mUserId) }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val record = intent?.let { ProxyPendingRecord.create(it) }
        record?.mTarget?.let { ActivityManagerProvider.provider().startService(it, null, record.mUserId) }
        // Stops per start id right after handing on, and START_NOT_STICKY means it is not
        // restarted if killed.
        stopSelf(startId)
        return START_NOT_STICKY
    }
}
