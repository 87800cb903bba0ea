/*
 * Binds the view_template_bd layout: a RelativeLayout root holding a FrameLayout container and a
 * close image. Inflation leads to bind, which requires both children, throws on the first missing
 * one and otherwise builds the instance.
 */
package com.brarelor.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarelor.ad.R;

public final class ViewTemplateBdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Only the container view itself is bound; anything placed inside it at runtime is not
   * referenced by this class.
   */
  @NonNull
  public final FrameLayout frameBaiduContainer;

  @NonNull
  public final ImageView imgClose;

  private ViewTemplateBdBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameBaiduContainer, @NonNull ImageView imgClose) {
    this.rootView = rootView;
    this.frameBaiduContainer = frameBaiduContainer;
    this.imgClose = imgClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTemplateBdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTemplateBdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root is returned. When attachToParent is true the root is then
    // added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.view_template_bd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTemplateBdBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // If both views are absent, the message names frame_baidu_container because it is looked up
    // first.
    missingId: {
      id = R.id.frame_baidu_container;
      FrameLayout frameBaiduContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameBaiduContainer == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a RelativeLayout.
      return new ViewTemplateBdBinding((RelativeLayout) rootView, frameBaiduContainer, imgClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
