package com.zenvolix.app.widget

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.brarelor.baselib.databinding.BaseLibDialogBlurLoadingBinding
import com.zenvolix.R
import com.zenvolix.util.property.DialogFragmentViewBindingProperty

/** The loading dialog BaseFragment shows while a page waits on the engine; it cannot be cancelled. */
class LoadingDialog : DialogFragment(R.layout.base_lib_dialog_blur_loading) {

    /**
     * Bound from the dialog's own view, so it can only be read from onViewCreated on.
     */
    private val binding by DialogFragmentViewBindingProperty<LoadingDialog, BaseLibDialogBlurLoadingBinding> {
        BaseLibDialogBlurLoadingBinding.bind(it.requireView())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the dialog exists, so back presses and outside taps never close it; only a
        // dismiss does.
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvContent.setText(R.string.loading)
    }
}
