/*
 * Holds a task-done result; RedManager counts rewardNo 0 as success and hands the whole model to
 * RedDoneDialog.
 */
package com.bytedance.pangrowthsdk.proguard

data class RedDoneModel(
    val rewardNo: Int,
    val rewardTips: String,
    private val rewardType: String,
    val rewardAmount: Int,
    val showAd: Boolean,
    val adAmount: Int,
    val adRit: Int,
    val adTaskKey: String
)
