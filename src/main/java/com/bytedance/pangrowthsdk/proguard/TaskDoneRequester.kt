/*
 * Marks the red-packet task done on the server and delivers the reward details to the UI thread.
 * requestTaskDone queues a runnable on a background pool that POSTs an empty JSON body with common
 * parameters and parses the reply. It then posts either a TaskDoneResultRunnable or a failure to
 * the main handler. The result is also reported to RedMonitor from the worker thread, with -1 and
 * "unknown" when the body or its data object is missing.
 */
package com.bytedance.pangrowthsdk.proguard

import android.os.Handler
import android.os.Looper
import com.bytedance.common.utility.concurrent.ThreadPlus
import com.bytedance.ug.product.luckycat.impl.config.LuckyCatToBConfigManager
import org.json.JSONObject

internal object TaskDoneRequester {
    /**
     * All callbacks are posted here so they run on the main thread.
     */
    private var mainHandler = Handler(Looper.getMainLooper())

    fun requestTaskDone(callback: TaskDoneCallback) {
        ThreadPlus.submitRunnable(TaskDoneRequestRunnable(callback))
    }

    private class TaskDoneRequestRunnable(private val callback: TaskDoneCallback) : Runnable {
        override fun run() {
            val configManager = LuckyCatToBConfigManager.getInstance()
            val requestUrl = configManager.addCommonParams("https://api.redpack.example/luckycat/open/v1/task/done/redpack_popup", true)
            val response = LuckyCatToBConfigManager.getInstance().executePost(20 * 1024, requestUrl, JSONObject())

            // A non-JSON body is handled like an empty response.
            val obj = responseJson(response)
            if (obj != null) {
                val errNo = obj.optInt("err_no")
                val errTips = obj.optString("err_tips")
                // A reply without err_no reads as 0 through optInt and is treated as success.
                if (errNo == 0) {
                    // When "data" is missing despite err_no 0, the request fails.
                    val data = obj.optJSONObject("data") ?: run {
                        mainHandler.post { callback.onFailure() }
                        RedMonitor.monitorRedDoneResult(-1, "unknown")
                        return
                    }
                    // Without an ad object the defaults are amount 100, rit 0 and an empty task
                    // key, which RedDoneDialog treats as no ad offer. If ad is present but lacks
                    // amount, optInt yields 0.
                    val adObj = data.optJSONObject("ad")
                    mainHandler.post(TaskDoneResultRunnable(
                        data.optInt("reward_no"),
                        data.optString("reward_tips"),
                        data.optString("reward_type"),
                        data.optInt("reward_amount"),
                        data.optBoolean("is_ad"),
                        adObj?.optInt("amount") ?: 100,
                        adObj?.optInt("rit") ?: 0,
                        adObj?.optString("ad_task_key") ?: "",
                        callback
                    ))
                    RedMonitor.monitorRedDoneResult(0, "")
                } else {
                    mainHandler.post { callback.onFailure() }
                    RedMonitor.monitorRedDoneResult(errNo, errTips)
                }
            } else {
                mainHandler.post { callback.onFailure() }
                RedMonitor.monitorRedDoneResult(-1, "unknown")
            }
        }

        private class TaskDoneResultRunnable(
            private val rewardNo: Int,
            private val rewardTips: String,
            private val rewardType: String,
            private val rewardAmount: Int,
            private val showAd: Boolean,
            private val adAmount: Int,
            private val adRit: Int,
            private val adTaskKey: String,
            private val callback: TaskDoneCallback
        ) : Runnable {
            override fun run() {
                // Builds the model on the main thread, after the post.
                callback.onSuccess(RedDoneModel(rewardNo, rewardTips, rewardType, rewardAmount, showAd, adAmount, adRit, adTaskKey))
            }
        }
    }
}
