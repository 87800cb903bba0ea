/*
 * Receives the popup model on success, or a bare failure signal.
 */
package com.bytedance.pangrowthsdk.proguard

internal interface PopupCallback {
    fun onSuccess(model: RedPopupModel)
    fun onFailure()
}
