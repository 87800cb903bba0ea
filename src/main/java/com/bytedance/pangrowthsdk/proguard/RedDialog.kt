package com.bytedance.pangrowthsdk.proguard

import android.app.Activity
import android.app.Dialog
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.pangrowthsdk.R

/**
 * The first red-packet dialog: the amount (in hundredths, shown through AmountFormatter), an open
 * button and a close button.
 */
internal class RedDialog(context: Activity) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {
    private var listener: RedDialogListener? = null

    init {
        // Touching outside does not close the dialog. The two buttons still close it, and so does
        // any other dismissal.
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.pangrowth_luckycat_dialog_red)
        ownerActivity = context
        findViewById<TextView>(R.id.pangrowth_tv_dialog_red_btn).setOnClickListener {
            listener?.onOkClick()
            // dismiss() runs after onOkClick, so the dismiss listener then also calls onDismiss.
            dismiss()
        }
        findViewById<ImageView>(R.id.pangrowth_dialog_red_close).setOnClickListener {
            listener?.onCloseClick()
            dismiss()
        }
        // This fires for every dismissal, including after either button.
        setOnDismissListener { listener?.onDismiss() }
    }

    /**
     * The listener is set here. Until setup is called, the buttons only dismiss the dialog.
     */
    fun setup(amountCents: Int, listener: RedDialogListener) {
        this.listener = listener
        findViewById<TextView>(R.id.pangrowth_tv_dialog_red_amount).text =
            context.getString(R.string.pangrowth_red_amount, AmountFormatter.formatAmount(amountCents))
    }
}
