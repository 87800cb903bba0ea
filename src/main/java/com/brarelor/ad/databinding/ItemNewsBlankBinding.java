/*
 * Binds the item_news_blank layout, which has the same text and container views as item_news_big
 * but no image view. Its RelativeLayout root holds six required children that bind resolves by id
 * in a fixed order. The first view that cannot be found ends the lookup and is reported in a
 * NullPointerException; otherwise bind returns a binding holding all six plus the root.
 */
package com.brarelor.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarelor.ad.R;

public final class ItemNewsBlankBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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

  private ItemNewsBlankBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout linearAdSourceParent, @NonNull RelativeLayout linearDescContainer,
      @NonNull TextView tvAdSource, @NonNull TextView tvNewsSource, @NonNull TextView tvNewsTime,
      @NonNull TextView tvNewsTitle) {
    this.rootView = rootView;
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
  public static ItemNewsBlankBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching, so layout params are left to whoever
    // adds the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view. addView below attaches it only
    // when requested, and it throws if parent is null in that case.
    View root = inflater.inflate(R.layout.item_news_blank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsBlankBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break carries the failing id out of the block.
    // For example, a missing tv_news_time is reported even if tv_news_title is also absent,
    // because tv_news_time is checked first.
    missingId: {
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

      // The root is not checked by id; a root other than a RelativeLayout throws
      // ClassCastException at this cast.
      return new ItemNewsBlankBinding((RelativeLayout) rootView, linearAdSourceParent,
          linearDescContainer, tvAdSource, tvNewsSource, tvNewsTime, tvNewsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
