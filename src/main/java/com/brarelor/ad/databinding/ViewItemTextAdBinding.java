/*
 * Binds the view_item_text_ad layout: a RelativeLayout root with an icon image, a logo container
 * and a title that is a MarqueeText rather than a plain TextView. The inflate overloads create the
 * layout and pass its root to bind, which requires all three children and builds the instance.
 */
package com.brarelor.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarelor.ad.R;
import com.brarelor.ad.core.textad.looperview.MarqueeText;

public final class ViewItemTextAdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final LinearLayout linearAdLogo;

  /**
   * Typed as MarqueeText, so the tv_title view in the layout must be that class or a subclass.
   */
  @NonNull
  public final MarqueeText tvTitle;

  private ViewItemTextAdBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgIcon,
      @NonNull LinearLayout linearAdLogo, @NonNull MarqueeText tvTitle) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.linearAdLogo = linearAdLogo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemTextAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemTextAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the root is returned. A manual addView follows only when attachToParent
    // is true, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_item_text_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemTextAdBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.linear_ad_logo;
      LinearLayout linearAdLogo = ViewBindings.findChildViewById(rootView, id);
      if (linearAdLogo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // The generic lookup is assigned straight to MarqueeText, so a tv_title of another view
      // class fails with ClassCastException here, not with the missing-view error.
      MarqueeText tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewItemTextAdBinding((RelativeLayout) rootView, imgIcon, linearAdLogo, tvTitle);
    }
    // Reached only when one of the three lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
