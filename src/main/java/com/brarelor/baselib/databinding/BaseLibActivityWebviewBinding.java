/*
 * Gives typed access to the five required views of the base_lib_activity_webview layout. inflate
 * builds the layout and hands its root to bind, and bind can also be called directly on an
 * existing root. bind checks each id in field order, leaves the labeled block at the first one
 * missing, and reports that id in a NullPointerException. Only bind calls the private constructor,
 * so a returned binding never holds a null view.
 */
package com.brarelor.baselib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarelor.baselib.R;

public final class BaseLibActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameWeb;

  @NonNull
  public final ImageView imgWebBack;

  @NonNull
  public final AppCompatImageView imgWebShare;

  @NonNull
  public final View searchStatusBarView;

  @NonNull
  public final TextView tvTitle;

  private BaseLibActivityWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameWeb, @NonNull ImageView imgWebBack,
      @NonNull AppCompatImageView imgWebShare, @NonNull View searchStatusBarView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.frameWeb = frameWeb;
    this.imgWebBack = imgWebBack;
    this.imgWebShare = imgWebShare;
    this.searchStatusBarView = searchStatusBarView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseLibActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseLibActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to size the layout params; attaching is done separately below and
    // calls addView on parent, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.base_lib_activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseLibActivityWebviewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.frame_web;
      FrameLayout frameWeb = ViewBindings.findChildViewById(rootView, id);
      if (frameWeb == null) {
        break missingId;
      }

      id = R.id.img_web_back;
      ImageView imgWebBack = ViewBindings.findChildViewById(rootView, id);
      if (imgWebBack == null) {
        break missingId;
      }

      id = R.id.img_web_share;
      // The generic lookup is cast to the declared type on assignment, so the view under
      // img_web_share must be an AppCompatImageView or a subclass of it, or ClassCastException is
      // thrown.
      AppCompatImageView imgWebShare = ViewBindings.findChildViewById(rootView, id);
      if (imgWebShare == null) {
        break missingId;
      }

      id = R.id.search_status_bar_view;
      View searchStatusBarView = ViewBindings.findChildViewById(rootView, id);
      if (searchStatusBarView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout for this cast to succeed.
      return new BaseLibActivityWebviewBinding((LinearLayout) rootView, frameWeb, imgWebBack,
          imgWebShare, searchStatusBarView, tvTitle);
    }
    // For example, a root with frame_web present but img_web_back absent reports img_web_back, and
    // the later ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
