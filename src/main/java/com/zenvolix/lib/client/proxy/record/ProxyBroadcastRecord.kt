package com.zenvolix.lib.client.proxy.record

import android.content.Intent

/**
 * What a proxy broadcast carries: the broadcast a box app sent and its user, in the proxy intent's
 * extras.
 */
class ProxyBroadcastRecord(@JvmField val mIntent: Intent?, @JvmField val mUserId: Int) {
    companion object {
        private const val INTENT = "_f_|_broadcast_intent_"
        private const val USER_ID = "_f_|_broadcast_user_id_"

        @JvmStatic
        fun saveStub(stub: Intent, intent: Intent, userId: Int) {
            stub.putExtra(INTENT, intent)
            stub.putExtra(USER_ID, userId)
        }

        /**
         * A target that fails to unparcel gives null instead of throwing; a missing user id gives
         * -1, not ProxyActivityRecord's 0.
         */
        @JvmStatic
        fun create(stub: Intent): ProxyBroadcastRecord = ProxyBroadcastRecord(
            runCatching { stub.getParcelableExtra<Intent>(INTENT) }.getOrNull(),
            stub.getIntExtra(USER_ID, -1)
        )
    }
}
