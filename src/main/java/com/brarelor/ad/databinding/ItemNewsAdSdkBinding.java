/*
 * Binds the item_news_ad_sdk layout, a RelativeLayout root with one required FrameLayout child
 * found by id. The root is exposed twice, as rootView and as relAdParent, so both fields refer to
 * the same view. inflate delegates to bind, which throws naming the id if the child is missing.
 */
package com.brarelor.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarelor.ad.R;

public final class ItemNewsAdSdkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameAdContainer;

  /**
   * This is the same object as rootView; bind assigns the root here instead of looking up a child.
   */
  @NonNull
  public final RelativeLayout relAdParent;

  private ItemNewsAdSdkBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameAdContainer, @NonNull RelativeLayout relAdParent) {
    this.rootView = rootView;
    this.frameAdContainer = frameAdContainer;
    this.relAdParent = relAdParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsAdSdkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsAdSdkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_news_ad_sdk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsAdSdkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only view checked by id; a missing frame_ad_container reaches the throw below
      // with id set to it.
      id = R.id.frame_ad_container;
      FrameLayout frameAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameAdContainer == null) {
        break missingId;
      }

      // The root layout itself serves as the ad parent.
      RelativeLayout relAdParent = (RelativeLayout) rootView;

      // The root argument and relAdParent come from the same cast, so a root that is not a
      // RelativeLayout fails with ClassCastException before construction.
      return new ItemNewsAdSdkBinding((RelativeLayout) rootView, frameAdContainer, relAdParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
