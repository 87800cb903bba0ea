/*
 * Binds the item_news_double layout. Its fields and lookups match the item_news_big binding: a
 * RelativeLayout root with one image, an ad-source row, a description container and four text
 * views, all required. Callers inflate or bind. bind checks the seven ids in order and either
 * returns a binding with every final field populated or throws naming the first missing id, so a
 * caller never gets a binding with a null field.
 */
package com.brarelor.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarelor.ad.R;

public final class ItemNewsDoubleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgNews1;

  @NonNull
  public final LinearLayout linearAdSourceParent;

  @NonNull
  public final RelativeLayout linearDescContainer;

  @NonNull
  public final TextView tvAdSource;

  @NonNull
  public final TextView tvNewsSource;

  @NonNull
  public final TextView tvNewsTime;

  @NonNull
  public final TextView tvNewsTitle;

  private ItemNewsDoubleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgNews1,
      @NonNull LinearLayout linearAdSourceParent, @NonNull RelativeLayout linearDescContainer,
      @NonNull TextView tvAdSource, @NonNull TextView tvNewsSource, @NonNull TextView tvNewsTime,
      @NonNull TextView tvNewsTitle) {
    this.rootView = rootView;
    this.imgNews1 = imgNews1;
    this.linearAdSourceParent = linearAdSourceParent;
    this.linearDescContainer = linearDescContainer;
    this.tvAdSource = tvAdSource;
    this.tvNewsSource = tvNewsSource;
    this.tvNewsTime = tvNewsTime;
    this.tvNewsTitle = tvNewsTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsDoubleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root is neither attached nor given parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsDoubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater.inflate with attach set to true returns the parent instead of the new root.
    // Inflating with false and adding by hand keeps bind working on the inflated root itself. When
    // attachToParent is true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_news_double, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsDoubleBinding bind(@NonNull View rootView) {
    int id;
    // A break exits with id naming the failed lookup. For example, if img_news_1 is absent,
    // nothing else is searched and img_news_1 is reported.
    missingId: {
      id = R.id.img_news_1;
      ImageView imgNews1 = ViewBindings.findChildViewById(rootView, id);
      if (imgNews1 == null) {
        break missingId;
      }

      id = R.id.linear_ad_source_parent;
      LinearLayout linearAdSourceParent = ViewBindings.findChildViewById(rootView, id);
      if (linearAdSourceParent == null) {
        break missingId;
      }

      id = R.id.linear_desc_container;
      RelativeLayout linearDescContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearDescContainer == null) {
        break missingId;
      }

      id = R.id.tv_ad_source;
      TextView tvAdSource = ViewBindings.findChildViewById(rootView, id);
      if (tvAdSource == null) {
        break missingId;
      }

      id = R.id.tv_news_source;
      TextView tvNewsSource = ViewBindings.findChildViewById(rootView, id);
      if (tvNewsSource == null) {
        break missingId;
      }

      id = R.id.tv_news_time;
      TextView tvNewsTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNewsTime == null) {
        break missingId;
      }

      id = R.id.tv_news_title;
      TextView tvNewsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNewsTitle == null) {
        break missingId;
      }

      return new ItemNewsDoubleBinding((RelativeLayout) rootView, imgNews1, linearAdSourceParent,
          linearDescContainer, tvAdSource, tvNewsSource, tvNewsTime, tvNewsTitle);
    }
    // Resolves the int id to its package, type and entry name so the exception names the view
    // rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
