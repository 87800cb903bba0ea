/*
 * Requests the reward for a finished video-ad task and turns the response JSON into a RewardMoney.
 * requestReward hands the task key and data to the SDK with a RewardRequestCallback. That callback
 * parses the result, forwards it to the caller's ExcitingRewardCallback, and then reports the
 * outcome to RedMonitor.
 */
package com.bytedance.pangrowthsdk.proguard

import android.text.TextUtils
import com.bytedance.ug.product.luckycat.api.LuckyCatToBSDK
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardCallback
import com.bytedance.ug.sdk.luckycat.api.model.MoneyType
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney
import org.json.JSONObject

internal object RewardHelper {
    fun requestReward(taskKey: String, data: JSONObject, callback: ExcitingRewardCallback) {
        LuckyCatToBSDK.getExcitingAdReward(
            taskKey,
            data,
            true,
            RewardRequestCallback(callback)
        )
    }

    fun parseRewardMoney(data: JSONObject): RewardMoney {
        // Falls back to "amount" / "amount_type" when the reward_* fields are missing
        val rewardAmount = data.optInt("reward_amount", 0)
        var rewardType = data.optString("reward_type")
        // A non-positive reward_amount falls back; for example, reward_amount 0 with amount 30
        // gives 30.
        val amount = if (rewardAmount > 0) rewardAmount else data.optInt("amount")
        if (TextUtils.isEmpty(rewardType)) {
            rewardType = data.optString("amount_type")
        }
        // With amount_type "cash" this yields RMB; if both type fields are empty it yields GOLD.
        val moneyType: MoneyType? = parseMoneyType(rewardType)
        val content = data.optString("content")

        val rewardMoney = RewardMoney()
        rewardMoney.moneyType = moneyType
        rewardMoney.amount = amount
        rewardMoney.content = content
        rewardMoney.rawData = data.toString()

        return rewardMoney
    }

    fun parseMoneyType(rawType: String?): MoneyType? {
        // Empty or null types default to GOLD, while unknown names such as "coin" give null.
        if (TextUtils.isEmpty(rawType)) {
            return MoneyType.GOLD
        }
        return when (rawType) {
            "rmb", "cash" -> MoneyType.RMB
            "gold", "score" -> MoneyType.GOLD
            else -> null
        }
    }

    private class RewardRequestCallback(private val callback: ExcitingRewardCallback) :
        IGetRewardCallback {
        override fun onSuccess(data: JSONObject) {
            val rewardMoney = parseRewardMoney(data)
            callback.onSuccess(rewardMoney)
            RedMonitor.monitorRewardResult(0, "")
        }

        override fun onFailed(errorCode: Int, errorMsg: String) {
            // The caller is told first, then the error is recorded.
            callback.onFailed(errorCode, errorMsg)
            RedMonitor.monitorRewardResult(errorCode, errorMsg)
        }
    }
}
