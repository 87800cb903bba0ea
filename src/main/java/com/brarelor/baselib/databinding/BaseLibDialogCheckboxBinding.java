/*
 * Gives typed access to the single RecyclerView in the base_lib_dialog_checkbox layout, whose root
 * is a LinearLayout. inflate builds the layout and passes its root to bind, which throws
 * NullPointerException if the RecyclerView is absent.
 */
package com.brarelor.baselib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarelor.baselib.R;

public final class BaseLibDialogCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerCheckBoxDialog;

  private BaseLibDialogCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerCheckBoxDialog) {
    this.rootView = rootView;
    this.recyclerCheckBoxDialog = recyclerCheckBoxDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseLibDialogCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseLibDialogCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so a true attachToParent with a null parent fails on
    // addView.
    View root = inflater.inflate(R.layout.base_lib_dialog_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseLibDialogCheckboxBinding bind(@NonNull View rootView) {
    // With only one required view, a plain if takes the place of the labeled block used for longer
    // lists, and the message gives the full resource name of recycler_check_box_dialog.
    int id = R.id.recycler_check_box_dialog;
    RecyclerView recyclerCheckBoxDialog = ViewBindings.findChildViewById(rootView, id);
    if (recyclerCheckBoxDialog == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout for this cast to succeed.
    return new BaseLibDialogCheckboxBinding((LinearLayout) rootView, recyclerCheckBoxDialog);
  }
}
