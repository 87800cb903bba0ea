/*
 * Binds the item_news_video layout: a RelativeLayout root with one image, a video image container
 * and a title text. Inflation goes through bind, which requires all three children and builds the
 * instance; callers that already have the inflated view can call bind directly.
 */
package com.brarelor.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarelor.ad.R;

public final class ItemNewsVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgNews1;

  @NonNull
  public final RelativeLayout relVideoImgContainer;

  @NonNull
  public final TextView tvNewsTitle;

  private ItemNewsVideoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgNews1,
      @NonNull RelativeLayout relVideoImgContainer, @NonNull TextView tvNewsTitle) {
    this.rootView = rootView;
    this.imgNews1 = imgNews1;
    this.relVideoImgContainer = relVideoImgContainer;
    this.tvNewsTitle = tvNewsTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the layout root, not the parent, is returned. A true attachToParent
    // then adds it manually and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_news_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A null lookup breaks to the throw below. For a layout lacking rel_video_img_container,
    // img_news_1 is found first and the message names rel_video_img_container.
    missingId: {
      id = R.id.img_news_1;
      ImageView imgNews1 = ViewBindings.findChildViewById(rootView, id);
      if (imgNews1 == null) {
        break missingId;
      }

      id = R.id.rel_video_img_container;
      RelativeLayout relVideoImgContainer = ViewBindings.findChildViewById(rootView, id);
      if (relVideoImgContainer == null) {
        break missingId;
      }

      id = R.id.tv_news_title;
      TextView tvNewsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNewsTitle == null) {
        break missingId;
      }

      // Throws ClassCastException instead if the root is not a RelativeLayout.
      return new ItemNewsVideoBinding((RelativeLayout) rootView, imgNews1, relVideoImgContainer,
          tvNewsTitle);
    }
    // The id left by the failed lookup is turned into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
