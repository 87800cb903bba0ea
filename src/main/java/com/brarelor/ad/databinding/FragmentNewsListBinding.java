/*
 * Binds the fragment_news_list layout, whose RelativeLayout root holds a ChildRecyclerView list, a
 * SmartRefreshLayout, and an error panel with two TextViews. inflate creates the view tree and
 * passes it to bind. bind resolves the five required children by id in declaration order and
 * builds the binding only when all are found; otherwise it throws naming the first absent id.
 */
package com.brarelor.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarelor.ad.R;
import com.brarelor.baselib.widget.nestrecyclerview.ChildRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentNewsListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ChildRecyclerView recyclerNewsList;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout relError;

  @NonNull
  public final TextView tvErrorRetry;

  @NonNull
  public final TextView tvFetchTips;

  private FragmentNewsListBinding(@NonNull RelativeLayout rootView,
      @NonNull ChildRecyclerView recyclerNewsList, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RelativeLayout relError, @NonNull TextView tvErrorRetry,
      @NonNull TextView tvFetchTips) {
    this.rootView = rootView;
    this.recyclerNewsList = recyclerNewsList;
    this.refreshLayout = refreshLayout;
    this.relError = relError;
    this.tvErrorRetry = tvErrorRetry;
    this.tvFetchTips = tvFetchTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only provides layout params; when attachToParent
    // is true the parent must not be null.
    View root = inflater.inflate(R.layout.fragment_news_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsListBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so on a break it holds the failing id. If both
    // rel_error and tv_fetch_tips are missing, only rel_error is reported because it is checked
    // first.
    missingId: {
      id = R.id.recycler_news_list;
      ChildRecyclerView recyclerNewsList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerNewsList == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rel_error;
      RelativeLayout relError = ViewBindings.findChildViewById(rootView, id);
      if (relError == null) {
        break missingId;
      }

      id = R.id.tv_error_retry;
      TextView tvErrorRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorRetry == null) {
        break missingId;
      }

      id = R.id.tv_fetch_tips;
      TextView tvFetchTips = ViewBindings.findChildViewById(rootView, id);
      if (tvFetchTips == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; the root cast requires the layout root to be
      // a RelativeLayout.
      return new FragmentNewsListBinding((RelativeLayout) rootView, recyclerNewsList, refreshLayout,
          relError, tvErrorRetry, tvFetchTips);
    }
    // getResourceName resolves the numeric id to its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
