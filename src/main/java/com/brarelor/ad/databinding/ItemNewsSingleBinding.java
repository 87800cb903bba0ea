/*
 * Holds typed references to the views of the item_news_single layout: a RelativeLayout root with
 * an image, title, source and time texts, and ad-source containers. Both inflate overloads create
 * the layout and pass its root to bind, which looks up each required child by id and builds the
 * instance through the private constructor. bind can also be called on a view inflated elsewhere.
 * Every field is final, so the references stay fixed for the life of the instance.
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

public final class ItemNewsSingleBinding implements ViewBinding {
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

  private ItemNewsSingleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgNews1,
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
  public static ItemNewsSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so LayoutInflater returns the layout's own root instead of the
    // parent, while a non-null parent still supplies its layout params. Attaching is then done by
    // hand, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_news_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsSingleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return and reaching the
    // throw with id still set to the failed lookup. If img_news_1 and tv_news_title are both
    // absent, the message names img_news_1 because it is looked up first.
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

      // A root that is not a RelativeLayout makes this cast throw ClassCastException instead of
      // the missing-view error.
      return new ItemNewsSingleBinding((RelativeLayout) rootView, imgNews1, linearAdSourceParent,
          linearDescContainer, tvAdSource, tvNewsSource, tvNewsTime, tvNewsTitle);
    }
    // getResourceName gives the package:type/entry form, so the message ends in something like
    // :id/tv_news_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
