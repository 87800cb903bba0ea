/*
 * Fetches, off the main thread, whether a red-packet popup is due and its amount, and reports back
 * on the main looper. requestPopup submits a runnable to a background pool. That runnable does a
 * GET with common parameters, parses the body, and posts to the main handler either a success
 * carrying a RedPopupModel or a failure. Each outcome is also reported to RedMonitor from the
 * worker thread, with -1 and "unknown" when the body or its data object is missing.
 */
package com.bytedance.pangrowthsdk.proguard

import android.os.Handler
import android.os.Looper
import com.bytedance.common.utility.concurrent.ThreadPlus
import com.bytedance.ug.product.luckycat.impl.config.LuckyCatToBConfigManager
import org.json.JSONObject

internal object PopupRequester {
    /**
     * Posts callbacks to the UI thread.
     */
    private var mainHandler = Handler(Looper.getMainLooper())

    fun requestPopup(callback: PopupCallback) {
        ThreadPlus.submitRunnable(PopupRequestRunnable(callback))
    }

    private class PopupRequestRunnable(private val callback: PopupCallback) : Runnable {
        override fun run() {
            val configManager = LuckyCatToBConfigManager.getInstance()
            val requestUrl = configManager.addCommonParams("https://api.redpack.example/luckycat/open/v1/task/redpack_popup", true)
            val response = LuckyCatToBConfigManager.getInstance().executeGet(20 * 1024, requestUrl)

            // Malformed JSON is handled like an empty response.
            val obj = responseJson(response)
            if (obj != null) {
                val errNo = obj.optInt("err_no")
                val errTips = obj.optString("err_tips") ?: ""
                // Only err_no 0 counts as success, and a reply without err_no also reads as 0
                // through optInt.
                if (errNo == 0) {
                    // A missing "data" object is a failure; a missing "pop" object (no popup due)
                    // gives the default amount.
                    val data = obj.optJSONObject("data") ?: run {
                        mainHandler.post { callback.onFailure() }
                        RedMonitor.monitorPopupApiResult(-1, "unknown")
                        return
                    }
                    val isPop = data.optBoolean("is_pop")
                    val pop = data.optJSONObject("pop")
                    // If pop exists but has no amount, optInt yields 0 rather than the model
                    // default.
                    val amount = pop?.optInt("amount") ?: RedPopupModel().amount
                    mainHandler.post(PopupResultRunnable(isPop, amount, callback))
                    RedMonitor.monitorPopupApiResult(0, "")
                } else {
                    mainHandler.post { callback.onFailure() }
                    RedMonitor.monitorPopupApiResult(errNo, errTips)
                }
            } else {
                mainHandler.post { callback.onFailure() }
                RedMonitor.monitorPopupApiResult(-1, "unknown")
            }
        }

        private class PopupResultRunnable(
            private val pop: Boolean,
            private val amount: Int,
            private val callback: PopupCallback
        ) : Runnable {
            override fun run() {
                callback.onSuccess(RedPopupModel(pop, amount))
            }
        }
    }
}
