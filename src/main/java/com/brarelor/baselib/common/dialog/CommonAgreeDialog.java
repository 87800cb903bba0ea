package com.brarelor.baselib.common.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

import com.brarelor.baselib.R;
import com.brarelor.baselib.databinding.BaseLibDialogAgreementBinding;

/**
 * The user agreement dialog: the agreement text, an agree button and a decline link. It cannot be
 * cancelled by Back or a touch outside, so only the two buttons close it.
 */
public class CommonAgreeDialog extends AppCompatDialog {
    private final String text;
    private final String appName;
    private IDialogClickListener listener;

    public interface IDialogClickListener {
        void onConfirmClick();

        void onCancelClick();
    }

    /**
     * The text is shown in the content view exactly as given.
     */
    public CommonAgreeDialog(Context context, String text, String appName) {
        super(context);
        this.text = text;
        this.appName = appName;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * May be null. The buttons still dismiss the dialog, just without a callback.
     */
    public void setOnDialogClickListener(IDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseLibDialogAgreementBinding binding = BaseLibDialogAgreementBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // agreement_title takes appName as its format argument.
        binding.tvTitle.setText(getContext().getString(R.string.agreement_title, appName));
        binding.tvContent.setText(text);
        binding.btConfirm.setOnClickListener(v -> {
            // dismiss runs before the callback, so a listener that opens another dialog or
            // finishes the activity does so after this one is gone.
            dismiss();
            if (listener != null) listener.onConfirmClick();
        });
        binding.tvCancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onCancelClick();
        });
    }
}
