/*
 * Gives typed access to the five required views of the base_lib_dialog_permission layout: a
 * RealtimeBlurView background, a title, a content text and two action texts under a
 * ConstraintLayout root. inflate builds the layout and passes its root to bind, which looks the
 * ids up in a fixed order. bind throws NullPointerException naming the first id it cannot find, so
 * a returned binding has every field set.
 */
package com.brarelor.baselib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mmin18.widget.RealtimeBlurView;
import com.brarelor.baselib.R;

public final class BaseLibDialogPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RealtimeBlurView rbvBg;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDialogContent;

  @NonNull
  public final AppCompatTextView tvDialogTitle;

  private BaseLibDialogPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RealtimeBlurView rbvBg, @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
      @NonNull TextView tvDialogContent, @NonNull AppCompatTextView tvDialogTitle) {
    this.rootView = rootView;
    this.rbvBg = rbvBg;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvDialogContent = tvDialogContent;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseLibDialogPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseLibDialogPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; attaching happens separately, so parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.base_lib_dialog_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseLibDialogPermissionBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.rbv_bg;
      // The blur view comes first, so a layout without rbv_bg is reported for that id even when
      // text views are missing too.
      RealtimeBlurView rbvBg = ViewBindings.findChildViewById(rootView, id);
      if (rbvBg == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_dialog_content;
      TextView tvDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogContent == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      // The lookup is cast to AppCompatTextView on assignment, so a plain TextView under
      // tv_dialog_title throws ClassCastException instead of being accepted.
      AppCompatTextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new BaseLibDialogPermissionBinding((ConstraintLayout) rootView, rbvBg, tvCancel,
          tvConfirm, tvDialogContent, tvDialogTitle);
    }
    // For example, a root holding everything except tv_confirm yields a message ending in the
    // resource name of tv_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
