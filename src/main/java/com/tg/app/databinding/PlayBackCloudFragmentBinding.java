/*
 * Binds the views of the play_back_cloud_fragment layout to typed final fields, so callers reach
 * each child without doing their own lookups. Callers either use one of the inflate methods, which
 * hand the new root to bind, or pass an already inflated root straight to bind. bind looks up
 * every required child by resource id in a fixed order and wraps the bottom control subtree in its
 * own binding. It builds the instance only when all lookups succeed; otherwise it throws, naming
 * the first id it could not find. The fields are set once in the constructor and never reassigned,
 * so one instance describes one inflated view tree.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.RoundWebview;
import com.tg.app.R;
import com.tg.app.view.ACPlayBackView;
import com.tg.app.view.CloudAdView;
import com.tg.message.msg.TGServiceShowErrorView;

/**
 * Implements ViewBinding so that code handling any binding generically can reach the top view
 * through getRoot.
 */
public final class PlayBackCloudFragmentBinding implements ViewBinding {
  /**
   * The layout's top-level view. bind casts the root it was given to RelativeLayout, so this is
   * the very object passed to bind.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * A nested binding rather than a View: bind finds the bottom_control_view child and hands the
   * lookup of that child's own views to CameraViewBottomControlViewBinding.bind.
   */
  @NonNull
  public final CameraViewBottomControlViewBinding bottomControlView;

  @NonNull
  public final View calendarControl;

  @NonNull
  public final TextView cameraLivePlayerSpeed;

  @NonNull
  public final TextView cameraLivePlayerSpeed2;

  @NonNull
  public final TextView cameraLivePlayerSpeed4;

  @NonNull
  public final TextView cameraLivePlayerSpeed8;

  @NonNull
  public final LinearLayout cameraLivePlayerSpeedLayout;

  @NonNull
  public final ImageView cloudServiceBannerBg;

  @NonNull
  public final TextView cloudServiceBannerTitle;

  @NonNull
  public final TextView cloudServiceBannerUpgrade;

  @NonNull
  public final ConstraintLayout cloudServiceUpgradeBanner;

  @NonNull
  public final RoundWebview cloudServiceWebview;

  @NonNull
  public final ConstraintLayout dateContainer;

  @NonNull
  public final TGServiceShowErrorView errorLockService;

  @NonNull
  public final CloudAdView playBackSdcardAd;

  @NonNull
  public final View playbackCenterLine;

  @NonNull
  public final ACPlayBackView playbackView;

  /**
   * The same object as rootView. bind assigns the cast root here instead of looking up an id, so
   * changes made through either field act on one view.
   */
  @NonNull
  public final RelativeLayout playbackview;

  @NonNull
  public final RelativeLayout rlStatus;

  @NonNull
  public final RelativeLayout rlWebview;

  @NonNull
  public final RecyclerView rvPlaybackDate;

  @NonNull
  public final ProgressBar statusLoading;

  @NonNull
  public final TextView statusView;

  public PlayBackCloudFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull CameraViewBottomControlViewBinding bottomControlView, @NonNull View calendarControl,
      @NonNull TextView cameraLivePlayerSpeed, @NonNull TextView cameraLivePlayerSpeed2,
      @NonNull TextView cameraLivePlayerSpeed4, @NonNull TextView cameraLivePlayerSpeed8,
      @NonNull LinearLayout cameraLivePlayerSpeedLayout, @NonNull ImageView cloudServiceBannerBg,
      @NonNull TextView cloudServiceBannerTitle, @NonNull TextView cloudServiceBannerUpgrade,
      @NonNull ConstraintLayout cloudServiceUpgradeBanner, @NonNull RoundWebview cloudServiceWebview,
      @NonNull ConstraintLayout dateContainer, @NonNull TGServiceShowErrorView errorLockService,
      @NonNull CloudAdView playBackSdcardAd, @NonNull View playbackCenterLine,
      @NonNull ACPlayBackView playbackView, @NonNull RelativeLayout playbackview,
      @NonNull RelativeLayout rlStatus, @NonNull RelativeLayout rlWebview,
      @NonNull RecyclerView rvPlaybackDate, @NonNull ProgressBar statusLoading,
      @NonNull TextView statusView) {
    this.rootView = rootView;
    this.bottomControlView = bottomControlView;
    this.calendarControl = calendarControl;
    this.cameraLivePlayerSpeed = cameraLivePlayerSpeed;
    this.cameraLivePlayerSpeed2 = cameraLivePlayerSpeed2;
    this.cameraLivePlayerSpeed4 = cameraLivePlayerSpeed4;
    this.cameraLivePlayerSpeed8 = cameraLivePlayerSpeed8;
    this.cameraLivePlayerSpeedLayout = cameraLivePlayerSpeedLayout;
    this.cloudServiceBannerBg = cloudServiceBannerBg;
    this.cloudServiceBannerTitle = cloudServiceBannerTitle;
    this.cloudServiceBannerUpgrade = cloudServiceBannerUpgrade;
    this.cloudServiceUpgradeBanner = cloudServiceUpgradeBanner;
    this.cloudServiceWebview = cloudServiceWebview;
    this.dateContainer = dateContainer;
    this.errorLockService = errorLockService;
    this.playBackSdcardAd = playBackSdcardAd;
    this.playbackCenterLine = playbackCenterLine;
    this.playbackView = playbackView;
    this.playbackview = playbackview;
    this.rlStatus = rlStatus;
    this.rlWebview = rlWebview;
    this.rvPlaybackDate = rvPlaybackDate;
    this.statusLoading = statusLoading;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayBackCloudFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayBackCloudFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here and attaches by hand below. Supplying the parent still lets the inflater
    // build layout params that suit that parent's type.
    View root = inflater.inflate(R.layout.play_back_cloud_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly; a null parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required child is missing, the exception comes after the
    // root has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static PlayBackCloudFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last value survives a break and identifies
    // the view that was not found.
    int id;
    // Each step sets id first and breaks out on null, so the first missing view decides the error.
    // For example, if calendarControl is absent, id still holds R.id.calendarControl and the later
    // lookups never run.
    missingId: {
      id = R.id.bottom_control_view;
      View bottomControlView = ViewBindings.findChildViewById(rootView, id);
      if (bottomControlView == null) {
        break missingId;
      }
      // The nested bind runs right after its lookup, so any exception it throws propagates before
      // the remaining ids here are checked.
      CameraViewBottomControlViewBinding bindingBottomControlView = CameraViewBottomControlViewBinding.bind(bottomControlView);

      id = R.id.calendarControl;
      View calendarControl = ViewBindings.findChildViewById(rootView, id);
      if (calendarControl == null) {
        break missingId;
      }

      id = R.id.camera_live_player_speed;
      TextView cameraLivePlayerSpeed = ViewBindings.findChildViewById(rootView, id);
      if (cameraLivePlayerSpeed == null) {
        break missingId;
      }

      id = R.id.camera_live_player_speed2;
      TextView cameraLivePlayerSpeed2 = ViewBindings.findChildViewById(rootView, id);
      if (cameraLivePlayerSpeed2 == null) {
        break missingId;
      }

      id = R.id.camera_live_player_speed4;
      TextView cameraLivePlayerSpeed4 = ViewBindings.findChildViewById(rootView, id);
      if (cameraLivePlayerSpeed4 == null) {
        break missingId;
      }

      id = R.id.camera_live_player_speed8;
      TextView cameraLivePlayerSpeed8 = ViewBindings.findChildViewById(rootView, id);
      if (cameraLivePlayerSpeed8 == null) {
        break missingId;
      }

      id = R.id.camera_live_player_speed_layout;
      LinearLayout cameraLivePlayerSpeedLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraLivePlayerSpeedLayout == null) {
        break missingId;
      }

      id = R.id.cloud_service_banner_bg;
      ImageView cloudServiceBannerBg = ViewBindings.findChildViewById(rootView, id);
      if (cloudServiceBannerBg == null) {
        break missingId;
      }

      id = R.id.cloud_service_banner_title;
      TextView cloudServiceBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (cloudServiceBannerTitle == null) {
        break missingId;
      }

      id = R.id.cloud_service_banner_upgrade;
      TextView cloudServiceBannerUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (cloudServiceBannerUpgrade == null) {
        break missingId;
      }

      id = R.id.cloud_service_upgrade_banner;
      ConstraintLayout cloudServiceUpgradeBanner = ViewBindings.findChildViewById(rootView, id);
      if (cloudServiceUpgradeBanner == null) {
        break missingId;
      }

      id = R.id.cloud_service_webview;
      RoundWebview cloudServiceWebview = ViewBindings.findChildViewById(rootView, id);
      if (cloudServiceWebview == null) {
        break missingId;
      }

      id = R.id.dateContainer;
      ConstraintLayout dateContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateContainer == null) {
        break missingId;
      }

      id = R.id.error_lock_service;
      TGServiceShowErrorView errorLockService = ViewBindings.findChildViewById(rootView, id);
      if (errorLockService == null) {
        break missingId;
      }

      id = R.id.play_back_sdcard_ad;
      CloudAdView playBackSdcardAd = ViewBindings.findChildViewById(rootView, id);
      if (playBackSdcardAd == null) {
        break missingId;
      }

      id = R.id.playback_center_line;
      View playbackCenterLine = ViewBindings.findChildViewById(rootView, id);
      if (playbackCenterLine == null) {
        break missingId;
      }

      id = R.id.playback_view;
      ACPlayBackView playbackView = ViewBindings.findChildViewById(rootView, id);
      if (playbackView == null) {
        break missingId;
      }

      // No lookup and no null check: the root itself is reused. The cast throws ClassCastException
      // if the root is not a RelativeLayout, before the remaining lookups run.
      RelativeLayout playbackview = (RelativeLayout) rootView;

      id = R.id.rl_status;
      RelativeLayout rlStatus = ViewBindings.findChildViewById(rootView, id);
      if (rlStatus == null) {
        break missingId;
      }

      id = R.id.rl_webview;
      RelativeLayout rlWebview = ViewBindings.findChildViewById(rootView, id);
      if (rlWebview == null) {
        break missingId;
      }

      id = R.id.rv_playback_date;
      RecyclerView rvPlaybackDate = ViewBindings.findChildViewById(rootView, id);
      if (rvPlaybackDate == null) {
        break missingId;
      }

      id = R.id.status_loading;
      ProgressBar statusLoading = ViewBindings.findChildViewById(rootView, id);
      if (statusLoading == null) {
        break missingId;
      }

      id = R.id.status_view;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // Reached only when every required view was found. The root cast here repeats the one above,
      // so rootView and playbackview both refer to it.
      return new PlayBackCloudFragmentBinding((RelativeLayout) rootView, bindingBottomControlView,
          calendarControl, cameraLivePlayerSpeed, cameraLivePlayerSpeed2, cameraLivePlayerSpeed4,
          cameraLivePlayerSpeed8, cameraLivePlayerSpeedLayout, cloudServiceBannerBg,
          cloudServiceBannerTitle, cloudServiceBannerUpgrade, cloudServiceUpgradeBanner,
          cloudServiceWebview, dateContainer, errorLockService, playBackSdcardAd,
          playbackCenterLine, playbackView, playbackview, rlStatus, rlWebview, rvPlaybackDate,
          statusLoading, statusView);
    }
    // Turns the numeric id left by the break into its resource name for the message, of the form
    // package:id/status_view when status_view is the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at once rather than returning a partly filled binding, so no @NonNull field can ever
    // hold null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
