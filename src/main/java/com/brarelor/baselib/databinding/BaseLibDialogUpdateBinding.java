/*
 * Gives typed access to the seven required views of the base_lib_dialog_update layout, under a
 * RelativeLayout root. inflate builds the layout and passes its root to bind, which looks each id
 * up in the order the fields are declared. If one is missing, bind throws NullPointerException
 * naming it, and the later ids are never looked up. Only bind calls the constructor, so every
 * field of a returned binding refers to a view that was found.
 */
package com.brarelor.baselib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarelor.baselib.R;

public final class BaseLibDialogUpdateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as TextView, so the layout may put a TextView or any subclass of it, such as Button,
   * under bt_cancel.
   */
  @NonNull
  public final TextView btCancel;

  @NonNull
  public final TextView btConfirm;

  /**
   * Unlike the two fields above, this one must be a Button.
   */
  @NonNull
  public final Button btInstall;

  @NonNull
  public final ImageView imgTop;

  @NonNull
  public final LinearLayout linearContent;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvVersion;

  private BaseLibDialogUpdateBinding(@NonNull RelativeLayout rootView, @NonNull TextView btCancel,
      @NonNull TextView btConfirm, @NonNull Button btInstall, @NonNull ImageView imgTop,
      @NonNull LinearLayout linearContent, @NonNull TextView tvDes, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
    this.btInstall = btInstall;
    this.imgTop = imgTop;
    this.linearContent = linearContent;
    this.tvDes = tvDes;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseLibDialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseLibDialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; the view is added below, which needs a non-null
    // parent if attachToParent is true.
    View root = inflater.inflate(R.layout.base_lib_dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseLibDialogUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.bt_cancel;
      TextView btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      // R.id.bt_confirm is the id the agreement binding reads as a Button; here it is read as a
      // TextView, and each lookup is limited to its own root.
      id = R.id.bt_confirm;
      TextView btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.bt_install;
      Button btInstall = ViewBindings.findChildViewById(rootView, id);
      if (btInstall == null) {
        break missingId;
      }

      id = R.id.img_top;
      ImageView imgTop = ViewBindings.findChildViewById(rootView, id);
      if (imgTop == null) {
        break missingId;
      }

      id = R.id.linear_content;
      LinearLayout linearContent = ViewBindings.findChildViewById(rootView, id);
      if (linearContent == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new BaseLibDialogUpdateBinding((RelativeLayout) rootView, btCancel, btConfirm,
          btInstall, imgTop, linearContent, tvDes, tvVersion);
    }
    // For example, a layout lacking img_top and tv_version reports img_top, the first gap in
    // lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
