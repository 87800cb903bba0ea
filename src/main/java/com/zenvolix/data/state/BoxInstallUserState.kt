/*
 * Sealed set of screen states: Loading, Empty, or LoadSuccess carrying a local app list together
 * with a box user list.
 */
package com.zenvolix.data.state

import com.zenvolix.data.bean.box.BoxUserInfo
import com.zenvolix.data.bean.local.LocalAppBean

// @formatter:off
sealed class BoxInstallUserState {
  object Loading : BoxInstallUserState()

  object Empty : BoxInstallUserState()

  data class LoadSuccess(
      val appList: List<LocalAppBean>,
      val userList: List<BoxUserInfo>
  ) : BoxInstallUserState()

}
// @formatter:on
