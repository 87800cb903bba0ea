/*
 * Lazily builds one loading dialog to show and dismiss, and casts the host activity.
 */
package com.zenvolix.app.base

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.zenvolix.app.widget.LoadingDialog

abstract class BaseFragment(@LayoutRes layoutID: Int) : Fragment(layoutID) {
    private val mLoadingDialog by lazy { LoadingDialog() }

    fun showLoadingDialog() {
        runCatching {
            // Skips show when the dialog is already added; runCatching drops any exception from
            // showing.
            if (!mLoadingDialog.isAdded)
                mLoadingDialog.show(parentFragmentManager, "Loading")
        }
    }

    fun dismissLoadingDialog() {
        runCatching { mLoadingDialog.dismiss() }
    }

    fun baseActivity(): BaseActivity = requireActivity() as BaseActivity

    /**
     * The cast is unchecked, so a wrong T fails where the result is used.
     */
    open fun <T> attachActivity(): T = requireActivity() as T

}
