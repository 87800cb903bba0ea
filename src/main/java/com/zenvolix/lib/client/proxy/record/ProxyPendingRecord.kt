package com.zenvolix.lib.client.proxy.record

import android.content.Intent

/**
 * What a proxy pending intent carries: the box app's intent that it stands for and the user, in the
 * proxy intent's extras.
 */
class ProxyPendingRecord(@JvmField val mTarget: Intent?, @JvmField val mUserId: Int) {
    companion object {
        private const val TARGET = "_f_|_pending_target_"
        private const val USER_ID = "_f_|_pending_user_id_"

        @JvmStatic
        fun saveStub(stub: Intent, target: Intent, userId: Int) {
            stub.putExtra(TARGET, target)
            stub.putExtra(USER_ID, userId)
        }

        /**
         * A target that fails to unparcel gives null instead of throwing; a missing user id gives
         * -1.
         */
        @JvmStatic
        fun create(stub: Intent): ProxyPendingRecord = ProxyPendingRecord(
            runCatching { stub.getParcelableExtra<Intent>(TARGET) }.getOrNull(),
            stub.getIntExtra(USER_ID, -1)
        )
    }
}
