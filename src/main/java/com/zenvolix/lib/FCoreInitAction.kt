/*
 * An action run with a weak FCore reference. It ignores the reference and only starts the engine's
 * services.
 */
package com.zenvolix.lib

import unnamed.ServiceManager
import unnamed.WeakRefHolder

object FCoreInitAction : (WeakRefHolder<FCore>) -> Unit {
  override fun invoke(ref: WeakRefHolder<FCore>) {
    ServiceManager.initServices()
  }
}
