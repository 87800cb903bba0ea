/*
 * Reports red packet outcomes through MonitorHelper, with one event name per method. Each sends a
 * fresh string map as dimensions and no metric. The popup, reward and done result methods send a
 * code and message as strings, monitorAutoShow sends "1" or "0", and monitorNotShow turns the
 * reason into a fixed string.
 */
package com.bytedance.pangrowthsdk.proguard

import com.bytedance.pangrowthsdk.config.RedConfig
import com.bytedance.pangrowthsdk.luckycat.api.MonitorHelper
import java.util.HashMap

object RedMonitor {
  fun monitorPopupApiResult(code: Int, msg: String) {
    MonitorHelper.instance.monitorEvent(
      "popup_api_result",
      HashMap<String, String>().apply {
        put("code", code.toString())
        put("msg", msg)
      },
      null
    )
  }

  fun monitorAutoShow(autoShow: Boolean) {
    MonitorHelper.instance.monitorEvent(
      "native_red_packet_show",
      HashMap<String, String>().apply {
        put("auto", if (autoShow) "1" else "0")
      },
      null
    )
  }

  fun monitorNotShow(reason: RedConfig.IRedDialogCallback.Reason) {
    MonitorHelper.instance.monitorEvent(
      "native_red_packet_not_show",
      HashMap<String, String>().apply {
        put(
          "reason",
          when (reason) {
            // Only NO_ACTIVITY and DONE_BEFORE have their own names; any other reason, such as
            // SHOWN_BEFORE, is sent as "UNKNOWN".
            RedConfig.IRedDialogCallback.Reason.NO_ACTIVITY -> "no_activity"
            RedConfig.IRedDialogCallback.Reason.DONE_BEFORE -> "done_before"
            else -> "UNKNOWN"
          }
        )
      },
      null
    )
  }

  fun monitorRewardResult(code: Int, msg: String) {
    MonitorHelper.instance.monitorEvent(
      "get_reward_result",
      HashMap<String, String>().apply {
        put("code", code.toString())
        put("msg", msg)
      },
      null
    )
  }

  fun monitorRedDoneResult(code: Int, msg: String) {
    MonitorHelper.instance.monitorEvent(
      "red_done_result",
      HashMap<String, String>().apply {
        put("code", code.toString())
        put("msg", msg)
      },
      null
    )
  }
}
