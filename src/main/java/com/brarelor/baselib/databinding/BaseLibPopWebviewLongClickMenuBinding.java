/*
 * Gives typed access to the five required views of the base_lib_pop_webview_long_click_menu
 * layout: three text items and two separator views under a RelativeLayout root. inflate builds the
 * layout and passes its root to bind, which checks the ids in a fixed order. bind throws
 * NullPointerException naming the first id it cannot find, so a returned binding never holds a
 * null view.
 */
package com.brarelor.baselib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarelor.baselib.R;

public final class BaseLibPopWebviewLongClickMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvAdMark;

  @NonNull
  public final TextView tvCheckPic;

  /**
   * Typed as plain View, so any kind of view under tv_line_1 is accepted and the lookup can fail
   * only when the id is absent.
   */
  @NonNull
  public final View tvLine1;

  @NonNull
  public final View tvLine2;

  @NonNull
  public final TextView tvSavePic;

  private BaseLibPopWebviewLongClickMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvAdMark, @NonNull TextView tvCheckPic, @NonNull View tvLine1,
      @NonNull View tvLine2, @NonNull TextView tvSavePic) {
    this.rootView = rootView;
    this.tvAdMark = tvAdMark;
    this.tvCheckPic = tvCheckPic;
    this.tvLine1 = tvLine1;
    this.tvLine2 = tvLine2;
    this.tvSavePic = tvSavePic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseLibPopWebviewLongClickMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseLibPopWebviewLongClickMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below; attachToParent true with a null parent fails there on
    // addView.
    View root = inflater.inflate(R.layout.base_lib_pop_webview_long_click_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseLibPopWebviewLongClickMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.tv_ad_mark;
      TextView tvAdMark = ViewBindings.findChildViewById(rootView, id);
      if (tvAdMark == null) {
        break missingId;
      }

      id = R.id.tv_check_pic;
      TextView tvCheckPic = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckPic == null) {
        break missingId;
      }

      // Because tv_line_1 and tv_line_2 are typed as View, the only check on them is the null
      // check.
      id = R.id.tv_line_1;
      View tvLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine1 == null) {
        break missingId;
      }

      id = R.id.tv_line_2;
      View tvLine2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine2 == null) {
        break missingId;
      }

      id = R.id.tv_save_pic;
      TextView tvSavePic = ViewBindings.findChildViewById(rootView, id);
      if (tvSavePic == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new BaseLibPopWebviewLongClickMenuBinding((RelativeLayout) rootView, tvAdMark,
          tvCheckPic, tvLine1, tvLine2, tvSavePic);
    }
    // For example, a menu missing tv_save_pic alone reports tv_save_pic only after the four
    // earlier lookups succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
