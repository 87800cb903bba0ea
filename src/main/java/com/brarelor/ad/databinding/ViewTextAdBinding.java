/*
 * Binds the inflated view_text_ad layout to typed references for its four child views under a
 * RelativeLayout root: two TextLooperViews, a NativeAdContainer and a close ImageView. The inflate
 * overloads inflate the layout, optionally add it to the parent, then pass the layout root to
 * bind. bind looks each child up by ID and throws at the first one it cannot find, so a binding is
 * only returned with every field filled.
 */
package com.brarelor.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarelor.ad.R;
import com.brarelor.ad.core.textad.looperview.TextLooperView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

public final class ViewTextAdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextLooperView gdtLooperView;

  @NonNull
  public final NativeAdContainer gdtNativeAdContainer;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final TextLooperView looperView;

  private ViewTextAdBinding(@NonNull RelativeLayout rootView,
      @NonNull TextLooperView gdtLooperView, @NonNull NativeAdContainer gdtNativeAdContainer,
      @NonNull ImageView imgClose, @NonNull TextLooperView looperView) {
    this.rootView = rootView;
    this.gdtLooperView = gdtLooperView;
    this.gdtNativeAdContainer = gdtNativeAdContainer;
    this.imgClose = imgClose;
    this.looperView = looperView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTextAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand, so bind receives the layout root
    // rather than the parent. When attachToParent is true, parent must not be null or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_text_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTextAdBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so when a break leaves this labeled block,
    // id holds the first missing view's ID. The lookup order decides which ID is reported when
    // several are missing.
    missingId: {
      id = R.id.gdt_looper_view;
      TextLooperView gdtLooperView = ViewBindings.findChildViewById(rootView, id);
      if (gdtLooperView == null) {
        break missingId;
      }

      id = R.id.gdt_native_ad_container;
      NativeAdContainer gdtNativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (gdtNativeAdContainer == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.looper_view;
      TextLooperView looperView = ViewBindings.findChildViewById(rootView, id);
      if (looperView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ViewTextAdBinding((RelativeLayout) rootView, gdtLooperView, gdtNativeAdContainer,
          imgClose, looperView);
    }
    // getResourceName turns the integer ID into its full resource name, so the exception message
    // names the view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
