/*
 * An action that preloads a package's process for a user through the engine provider. It then
 * posts the optional callback to the core's handler, so the callback runs on that handler's
 * thread. The weak reference passed in is unused, because the core is held directly.
 */
package com.zenvolix.lib

import unnamed.ActivityManagerProvider
import unnamed.WeakRefHolder

class FCorePreloadApplicationAction(
    private val packageName: String,
    private val processName: String?,
    private val userId: Int,
    private val callback: Runnable?,
    private val core: FCore
) : (WeakRefHolder<FCore>) -> Unit {

    override fun invoke(ref: WeakRefHolder<FCore>) {
        ActivityManagerProvider.provider().preloadApplication(
            packageName, processName, userId
        )
        callback?.run {
            core.mHandler.post(this)
        }
    }
}
