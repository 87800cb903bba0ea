/*
 * An action that first blocks its calling thread for a fixed 300 ms, then asks the engine provider
 * to launch the intent for the given user.
 */
package com.zenvolix.lib

import android.content.Intent
import unnamed.ActivityManagerProvider
import unnamed.WeakRefHolder

class FCoreLaunchIntentAction(private val intent: Intent, private val userId: Int) : (WeakRefHolder<FCore>) -> Unit {

  override fun invoke(ref: WeakRefHolder<FCore>) {
    Thread.sleep(300)
    ActivityManagerProvider.provider().launch(
        intent, userId
    )
  }

}
