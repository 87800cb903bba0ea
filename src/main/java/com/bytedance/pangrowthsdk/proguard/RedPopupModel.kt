/*
 * Says whether to show the red packet and for what amount; RedManager uses the defaults when the
 * popup request fails.
 */
package com.bytedance.pangrowthsdk.proguard

data class RedPopupModel(
    val pop: Boolean = true, val amount: Int = 8
)
