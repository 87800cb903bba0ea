/*
 * Builds a full-screen permission-style dialog with a title (optionally with an icon), a message,
 * an optional blurred background and confirm/cancel buttons. The nested Builder only stores values
 * in its setters; create() inflates the layout, copies those values into the views and wires both
 * buttons to dismiss the dialog before running their callbacks. show() then reshapes the window to
 * cover the whole screen, including the cutout and status bar area, before the dialog is
 * displayed. So the order is setters, then create(), then show().
 */
package com.brarelor.baselib.common.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.brarelor.baselib.R
import com.brarelor.baselib.databinding.BaseLibDialogPermissionBinding

/**
 * The Builder always passes R.style.full_screen_dialog as themeResId, but any theme can be given
 * when constructing directly.
 */
class CommonPermissionDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * Window settings are applied on every show() call, before super.show(), so they are in place
     * when the window is first laid out.
     */
    override fun show() {
        window!!.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // 设置对话框布局
            val layoutParams = attributes
            // Both dimensions fill the screen, so the gravity only matters if the theme shrinks
            // the window.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.gravity = Gravity.CENTER
            // The cutout mode field only exists from API 28, so older devices skip it and keep
            // their default cutout behaviour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            // Assigning attributes back through the setter is what makes the window apply the
            // edited params.
            attributes = layoutParams
            // 由窗口绘制系统栏背景，内容延伸到状态栏下方
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // LAYOUT_FULLSCREEN lets content draw under the status bar, while LAYOUT_STABLE keeps
            // the reported insets the same when bars show or hide.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        super.show()
    }

    /**
     * Each setter stores its value and returns this for chaining, and no view is touched until
     * create() runs.
     */
    class Builder(var context: Context) {
        private var title: String? = null
        private var message: String? = null
        private var needBlur = false
        private var titleDrawable: Drawable? = null
        private var positiveButtonText: String? = null
        private var positiveAction: ((View) -> Unit)? = null
        private var negativeButtonText: String? = null
        private var negativeAction: ((View) -> Unit)? = null

        fun setTitle(title: String, titleDrawable: Drawable?): Builder {
            this.title = title
            this.titleDrawable = titleDrawable
            return this
        }

        /**
         * Resource ids are resolved at once with the builder's context, so a bad id throws here
         * rather than in create().
         */
        fun setTitle(title: Int, titleDrawable: Int): Builder {
            this.title = context.getString(title)
            this.titleDrawable = context.getDrawable(titleDrawable)
            return this
        }

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun setMessage(message: Int): Builder {
            this.message = context.getString(message)
            return this
        }

        /**
         * Only controls whether rbvBg is VISIBLE or GONE in create().
         */
        fun setBlur(needBlur: Boolean): Builder {
            this.needBlur = needBlur
            return this
        }

        fun setPositiveButton(positiveButtonText: Int, positiveAction: (View) -> Unit): Builder {
            this.positiveButtonText = context.getString(positiveButtonText)
            this.positiveAction = positiveAction
            return this
        }

        fun setNegativeButton(negativeButtonText: Int, negativeAction: (View) -> Unit): Builder {
            this.negativeButtonText = context.getString(negativeButtonText)
            this.negativeAction = negativeAction
            return this
        }

        /**
         * Each call makes a new dialog and binding; any text never set stays null, which leaves
         * that view empty.
         */
        fun create(): CommonPermissionDialog {
            val dialog = CommonPermissionDialog(
                context,
                R.style.full_screen_dialog
            )
            val binding = BaseLibDialogPermissionBinding.inflate(LayoutInflater.from(context), null, false)
            binding.rbvBg.visibility = if (needBlur) View.VISIBLE else View.GONE
            binding.tvDialogTitle.text = title
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // from its minimum size; a null drawable skips this and leaves the title without an
            // icon.
            titleDrawable?.setBounds(0, 0, titleDrawable!!.minimumWidth, titleDrawable!!.minimumHeight)
            binding.tvDialogTitle.setCompoundDrawables(titleDrawable, null, null, null)
            binding.tvDialogContent.text = message
            binding.tvConfirm.text = positiveButtonText
            binding.tvCancel.text = negativeButtonText
            // The dialog is dismissed before the callback, so the action runs with the dialog
            // already closing; with no action set the button only dismisses.
            binding.tvConfirm.setOnClickListener {
                dialog.dismiss()
                positiveAction?.invoke(it)
            }
            binding.tvCancel.setOnClickListener {
                dialog.dismiss()
                negativeAction?.invoke(it)
            }
            dialog.setContentView(binding.root)
            // Only outside touches are blocked; setCancelable is not changed here, so the back key
            // can still cancel.
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }
    }

}
