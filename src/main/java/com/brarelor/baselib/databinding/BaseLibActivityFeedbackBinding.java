/*
 * Gives typed access to the six required child views of the base_lib_activity_feedback layout, so
 * callers never search for them by id. Callers either call inflate, which builds the layout and
 * passes its root to bind, or call bind on a root view they already hold. bind looks each id up
 * under the root in a fixed order and throws NullPointerException naming the first one absent.
 * Only bind calls the constructor, and only once every view was found, so each public field of a
 * returned binding refers to a real view.
 */
package com.brarelor.baselib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarelor.baselib.R;
import com.brarelor.baselib.widget.TitleBar;

public final class BaseLibActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btSubmit;

  @NonNull
  public final EditText etFeedbackContact;

  @NonNull
  public final EditText etFeedbackContent;

  @NonNull
  public final TitleBar titleBarFeedBack;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final View weatherStatusBarView;

  /**
   * Private, so bind is the only way in, and bind passes only views it actually found.
   */
  private BaseLibActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull Button btSubmit,
      @NonNull EditText etFeedbackContact, @NonNull EditText etFeedbackContent,
      @NonNull TitleBar titleBarFeedBack, @NonNull TextView tvCount,
      @NonNull View weatherStatusBarView) {
    this.rootView = rootView;
    this.btSubmit = btSubmit;
    this.etFeedbackContact = etFeedbackContact;
    this.etFeedbackContent = etFeedbackContent;
    this.titleBarFeedBack = titleBarFeedBack;
    this.tvCount = tvCount;
    this.weatherStatusBarView = weatherStatusBarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a parent
   * until the caller adds it somewhere.
   */
  @NonNull
  public static BaseLibActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseLibActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the inflater build layout params that fit parent without
    // adding the view; attaching happens by hand just below, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.base_lib_activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseLibActivityFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.bt_submit;
      Button btSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btSubmit == null) {
        break missingId;
      }

      id = R.id.et_feedback_contact;
      EditText etFeedbackContact = ViewBindings.findChildViewById(rootView, id);
      if (etFeedbackContact == null) {
        break missingId;
      }

      id = R.id.et_feedback_content;
      EditText etFeedbackContent = ViewBindings.findChildViewById(rootView, id);
      if (etFeedbackContent == null) {
        break missingId;
      }

      id = R.id.title_bar_feed_back;
      TitleBar titleBarFeedBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBarFeedBack == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.weather_status_bar_view;
      View weatherStatusBarView = ViewBindings.findChildViewById(rootView, id);
      if (weatherStatusBarView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; a root of any other type throws
      // ClassCastException here.
      return new BaseLibActivityFeedbackBinding((LinearLayout) rootView, btSubmit,
          etFeedbackContact, etFeedbackContent, titleBarFeedBack, tvCount, weatherStatusBarView);
    }
    // Turns the numeric id into its resource name for the message; for example, a layout missing
    // both tv_count and weather_status_bar_view reports tv_count, because the lookups stop at the
    // first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
