package com.zenvolix.lib.client.proxy

import android.app.Activity
import android.os.Bundle
import com.zenvolix.lib.client.proxy.record.ProxyPendingRecord
import unnamed.ActivityManagerProvider

/** Started by a box app's pending intent for an activity: launches the activity it stands for in its user. */
class ProxyPendingActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish comes first so this activity never shows; the rest of onCreate still runs.
        finish()
        val record = ProxyPendingRecord.create(intent)
        // With no target nothing is launched.
        record.mTarget?.let { ActivityManagerProvider.provider().launch(it, record.mUserId) }
    }
}
