/*
 * Inflates or wraps the activity_tt_news layout and keeps typed references to its four required
 * child views under a RelativeLayout root. Callers use either inflate overload, which hands the
 * new view to bind, or call bind on a view that is already inflated. bind looks up each child by
 * id in a fixed order and throws at the first one that is missing, so any binding it returns has
 * every field set.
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
import com.brarelor.baselib.widget.TitleBar;

public final class ActivityTtNewsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it is given to RelativeLayout, so the layout root
   * must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RelativeLayout refresh;

  @NonNull
  public final TitleBar titleBarFeedBack;

  @NonNull
  public final View weatherStatusBarView;

  private ActivityTtNewsBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout container,
      @NonNull RelativeLayout refresh, @NonNull TitleBar titleBarFeedBack,
      @NonNull View weatherStatusBarView) {
    this.rootView = rootView;
    this.container = container;
    this.refresh = refresh;
    this.titleBarFeedBack = titleBarFeedBack;
    this.weatherStatusBarView = weatherStatusBarView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTtNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTtNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params, and attaching is done by hand below; when
    // attachToParent is true the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_tt_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTtNewsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that failed. The
    // message below therefore names the first missing view in lookup order: a layout lacking
    // refresh reports refresh even if later views are also absent.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.refresh;
      RelativeLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.title_bar_feed_back;
      TitleBar titleBarFeedBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBarFeedBack == null) {
        break missingId;
      }

      id = R.id.weather_status_bar_view;
      View weatherStatusBarView = ViewBindings.findChildViewById(rootView, id);
      if (weatherStatusBarView == null) {
        break missingId;
      }

      return new ActivityTtNewsBinding((RelativeLayout) rootView, container, refresh,
          titleBarFeedBack, weatherStatusBarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
