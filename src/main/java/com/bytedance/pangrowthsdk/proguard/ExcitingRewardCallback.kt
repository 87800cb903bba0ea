/*
 * Receives a parsed reward on success, or an error code and message.
 */
package com.bytedance.pangrowthsdk.proguard

import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney

internal interface ExcitingRewardCallback {
    fun onSuccess(reward: RewardMoney)
    fun onFailed(errorCode: Int, errorMsg: String)
}
