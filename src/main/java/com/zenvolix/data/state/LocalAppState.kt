/*
 * Sealed loading states for local apps. Success holds the list, and Empty carries no data.
 */
package com.zenvolix.data.state

import com.zenvolix.data.bean.local.LocalAppBean

// @formatter:off
sealed class LocalAppState {
  object Loading : LocalAppState()

  object Empty : LocalAppState()

  data class Success(
      val list : List<LocalAppBean>
  ) : LocalAppState()

}
// @formatter:on
