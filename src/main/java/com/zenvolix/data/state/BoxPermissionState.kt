/*
 * Plain interface of states for one box app's permissions: Loading, or Success pairing the app
 * with its permission entries.
 */
package com.zenvolix.data.state

import com.zenvolix.data.bean.box.BoxAppBean
import com.zenvolix.data.bean.box.BoxPermissionBean

interface BoxPermissionState {
  object Loading : BoxPermissionState

  data class Success(
      val appBean: BoxAppBean,
      val list: List<BoxPermissionBean>
  ) : BoxPermissionState

}
