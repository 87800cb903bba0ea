/*
 * States for a box app's requested permission names: Loading, Empty still carrying the app, or
 * Success with the names.
 */
package com.zenvolix.data.state

import com.zenvolix.data.bean.box.BoxAppBean

interface BoxRequestPermissionState {
  object Loading : BoxRequestPermissionState

  data class Empty(
      val appBean: BoxAppBean
  ) : BoxRequestPermissionState

  data class Success(
      val appBean: BoxAppBean,
      val list: List<String>
  ) : BoxRequestPermissionState

}
