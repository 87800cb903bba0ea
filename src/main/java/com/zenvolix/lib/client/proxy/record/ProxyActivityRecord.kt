package com.zenvolix.lib.client.proxy.record

import android.content.Intent
import android.content.pm.ActivityInfo

/**
 * What a proxy activity is started with: the box app's target intent, its activity and the user,
 * carried in the proxy intent's extras.
 */
class ProxyActivityRecord(
    @JvmField val mTarget: Intent?,
    @JvmField val mActivityInfo: ActivityInfo?,
    @JvmField val mUserId: Int
) {
    companion object {
        /**
         * saveStub and create share these keys; renaming one breaks intents that already carry the
         * old key.
         */
        private const val TARGET = "_f_|_target_"
        private const val ACTIVITY_INFO = "_f_|_activity_info_"
        private const val USER_ID = "_f_|_user_id_"

        @JvmStatic
        fun saveStub(stub: Intent, target: Intent, activityInfo: ActivityInfo, userId: Int) {
            stub.putExtra(TARGET, target)
            stub.putExtra(ACTIVITY_INFO, activityInfo)
            stub.putExtra(USER_ID, userId)
        }

        /**
         * Missing extras give a null target and info and user 0.
         */
        @JvmStatic
        fun create(stub: Intent): ProxyActivityRecord = ProxyActivityRecord(
            stub.getParcelableExtra(TARGET),
            stub.getParcelableExtra(ACTIVITY_INFO),
            stub.getIntExtra(USER_ID, 0)
        )
    }
}
