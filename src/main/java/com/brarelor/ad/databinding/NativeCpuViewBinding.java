/*
 * Binds the native_cpu_view layout, whose LinearLayout root holds twenty required children. Among
 * them are app name, publisher and version texts, download and bottom containers, big, left,
 * middle and right picture views, privacy and permission links, a dislike icon and a video-play
 * icon. The inflate overloads create the layout and pass its root to bind. bind looks up every
 * child by id, breaks to a single throw at the first one missing, and otherwise hands all of them
 * to the private constructor. All references are final, so one instance maps one inflated view for
 * its whole life.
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

public final class NativeCpuViewBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, unlike the news item bindings, so getRoot returns a LinearLayout and
   * bind casts to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout appDownloadContainer;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView appPublisher;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final RelativeLayout bottomContainer;

  @NonNull
  public final ImageView bottomContainerAdlogo;

  @NonNull
  public final TextView bottomFirstText;

  @NonNull
  public final TextView bottomSecondText;

  /**
   * Declared as a TextView, so the btn_download view in the layout must be a TextView or a
   * subclass of it.
   */
  @NonNull
  public final TextView btnDownload;

  @NonNull
  public final ImageView dislikeIcon;

  @NonNull
  public final ImageView imageBigPic;

  @NonNull
  public final ImageView imageLeft;

  @NonNull
  public final ImageView imageMid;

  @NonNull
  public final ImageView imageRight;

  @NonNull
  public final ImageView ivMobAdIcon2x;

  /**
   * Named layout_2 but filled from the view with id layout, as bind shows; renaming the field does
   * not change which view it holds.
   */
  @NonNull
  public final RelativeLayout layout_2;

  @NonNull
  public final TextView permissionLink;

  @NonNull
  public final TextView privacyLink;

  @NonNull
  public final TextView topTextView;

  @NonNull
  public final ImageView videoPlay;

  /**
   * Twenty view parameters, many of the same type, are matched only by position, so the call in
   * bind must list them in this exact order.
   */
  private NativeCpuViewBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout appDownloadContainer, @NonNull TextView appName,
      @NonNull TextView appPublisher, @NonNull TextView appVersion,
      @NonNull RelativeLayout bottomContainer, @NonNull ImageView bottomContainerAdlogo,
      @NonNull TextView bottomFirstText, @NonNull TextView bottomSecondText,
      @NonNull TextView btnDownload, @NonNull ImageView dislikeIcon,
      @NonNull ImageView imageBigPic, @NonNull ImageView imageLeft, @NonNull ImageView imageMid,
      @NonNull ImageView imageRight, @NonNull ImageView ivMobAdIcon2x,
      @NonNull RelativeLayout layout_2, @NonNull TextView permissionLink,
      @NonNull TextView privacyLink, @NonNull TextView topTextView, @NonNull ImageView videoPlay) {
    this.rootView = rootView;
    this.appDownloadContainer = appDownloadContainer;
    this.appName = appName;
    this.appPublisher = appPublisher;
    this.appVersion = appVersion;
    this.bottomContainer = bottomContainer;
    this.bottomContainerAdlogo = bottomContainerAdlogo;
    this.bottomFirstText = bottomFirstText;
    this.bottomSecondText = bottomSecondText;
    this.btnDownload = btnDownload;
    this.dislikeIcon = dislikeIcon;
    this.imageBigPic = imageBigPic;
    this.imageLeft = imageLeft;
    this.imageMid = imageMid;
    this.imageRight = imageRight;
    this.ivMobAdIcon2x = ivMobAdIcon2x;
    this.layout_2 = layout_2;
    this.permissionLink = permissionLink;
    this.privacyLink = privacyLink;
    this.topTextView = topTextView;
    this.videoPlay = videoPlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeCpuViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeCpuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the LinearLayout root itself is returned. If attachToParent is
    // true, the root is added to parent afterwards, which must not be null in that case.
    View root = inflater.inflate(R.layout.native_cpu_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeCpuViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run in the order of the field declarations, and the first null one breaks out,
    // leaving its id for the error. If app_name and video_play are both missing, only app_name is
    // reported.
    missingId: {
      id = R.id.app_download_container;
      RelativeLayout appDownloadContainer = ViewBindings.findChildViewById(rootView, id);
      if (appDownloadContainer == null) {
        break missingId;
      }

      id = R.id.app_name;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.app_publisher;
      TextView appPublisher = ViewBindings.findChildViewById(rootView, id);
      if (appPublisher == null) {
        break missingId;
      }

      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      RelativeLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.bottom_container_adlogo;
      ImageView bottomContainerAdlogo = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainerAdlogo == null) {
        break missingId;
      }

      id = R.id.bottom_first_text;
      TextView bottomFirstText = ViewBindings.findChildViewById(rootView, id);
      if (bottomFirstText == null) {
        break missingId;
      }

      id = R.id.bottom_second_text;
      TextView bottomSecondText = ViewBindings.findChildViewById(rootView, id);
      if (bottomSecondText == null) {
        break missingId;
      }

      id = R.id.btn_download;
      TextView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.dislike_icon;
      ImageView dislikeIcon = ViewBindings.findChildViewById(rootView, id);
      if (dislikeIcon == null) {
        break missingId;
      }

      id = R.id.image_big_pic;
      ImageView imageBigPic = ViewBindings.findChildViewById(rootView, id);
      if (imageBigPic == null) {
        break missingId;
      }

      id = R.id.image_left;
      ImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageLeft == null) {
        break missingId;
      }

      id = R.id.image_mid;
      ImageView imageMid = ViewBindings.findChildViewById(rootView, id);
      if (imageMid == null) {
        break missingId;
      }

      id = R.id.image_right;
      ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missingId;
      }

      id = R.id.iv_mob_adIcon_2x;
      ImageView ivMobAdIcon2x = ViewBindings.findChildViewById(rootView, id);
      if (ivMobAdIcon2x == null) {
        break missingId;
      }

      // The local is layout2 and the field layout_2, but the view comes from R.id.layout, so a
      // missing view here is reported under the name layout.
      id = R.id.layout;
      RelativeLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.permission_link;
      TextView permissionLink = ViewBindings.findChildViewById(rootView, id);
      if (permissionLink == null) {
        break missingId;
      }

      id = R.id.privacy_link;
      TextView privacyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyLink == null) {
        break missingId;
      }

      id = R.id.top_text_view;
      TextView topTextView = ViewBindings.findChildViewById(rootView, id);
      if (topTextView == null) {
        break missingId;
      }

      // This view is required like every other one, so a layout lacking video_play makes bind
      // throw even if the other nineteen are present.
      id = R.id.video_play;
      ImageView videoPlay = ViewBindings.findChildViewById(rootView, id);
      if (videoPlay == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. The argument list mirrors the constructor's
      // parameter order, so two TextViews swapped here would compile yet point fields at the wrong
      // views.
      return new NativeCpuViewBinding((LinearLayout) rootView, appDownloadContainer, appName,
          appPublisher, appVersion, bottomContainer, bottomContainerAdlogo, bottomFirstText,
          bottomSecondText, btnDownload, dislikeIcon, imageBigPic, imageLeft, imageMid, imageRight,
          ivMobAdIcon2x, layout2, permissionLink, privacyLink, topTextView, videoPlay);
    }
    // Runs only after a break; getResourceName turns the stored id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
