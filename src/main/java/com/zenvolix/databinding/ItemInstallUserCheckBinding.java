package com.zenvolix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvolix.R;

/**
 * Holds the views of the item_install_user_check layout, whose root is a FrameLayout with a
 * selected-state background.
 */
public final class ItemInstallUserCheckBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView userName;

  private ItemInstallUserCheckBinding(@NonNull FrameLayout rootView, @NonNull TextView userName) {
    this.rootView = rootView;
    this.userName = userName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInstallUserCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and added by hand, so the layout's own root is bound; parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_install_user_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInstallUserCheckBinding bind(@NonNull View rootView) {
    // A missing userName throws with its resource name instead of returning a binding.
    int id = R.id.userName;
    TextView userName = ViewBindings.findChildViewById(rootView, id);
    if (userName == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast needs the root to be a FrameLayout; any other root throws.
    return new ItemInstallUserCheckBinding((FrameLayout) rootView, userName);
  }
}
