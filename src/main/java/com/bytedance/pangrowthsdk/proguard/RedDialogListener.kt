package com.bytedance.pangrowthsdk.proguard

/**
 * What the user does with the first red-packet dialog.
 */
interface RedDialogListener {
    fun onOkClick()
    fun onCloseClick()
    /**
     * Called on every dismissal, including right after onOkClick or onCloseClick.
     */
    fun onDismiss()
}
