/*
 * Binds the views of the play_back_fragment layout to typed final fields. It follows the same
 * inflate-then-bind path as the cloud fragment binding but has no cloud service banner views.
 * inflate builds the view tree and passes its root to bind, or callers hand bind a root they
 * inflated themselves. bind resolves each required child by id in a fixed order and wraps the
 * bottom control subtree in its own binding. It then either builds the instance or throws, naming
 * the first id it could not find.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Exposes the layout's top view through the ViewBinding contract, so generic binding code can
 * attach or inspect it.
 */
public final class PlayBackFragmentBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to RelativeLayout; the playbackview field holds this same
   * object.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Holds a binding for the bottom control subtree, not a View; the subtree's children are
   * resolved by CameraViewBottomControlViewBinding.bind.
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
   * Not looked up by id: bind fills it with the cast root, so it aliases rootView.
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

  /**
   * Assigns references without checking them; only bind calls it, after all twenty views and the
   * nested binding are resolved.
   */
  public PlayBackFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull CameraViewBottomControlViewBinding bottomControlView, @NonNull View calendarControl,
      @NonNull TextView cameraLivePlayerSpeed, @NonNull TextView cameraLivePlayerSpeed2,
      @NonNull TextView cameraLivePlayerSpeed4, @NonNull TextView cameraLivePlayerSpeed8,
      @NonNull LinearLayout cameraLivePlayerSpeedLayout,
      @NonNull RoundWebview cloudServiceWebview, @NonNull ConstraintLayout dateContainer,
      @NonNull TGServiceShowErrorView errorLockService, @NonNull CloudAdView playBackSdcardAd,
      @NonNull View playbackCenterLine, @NonNull ACPlayBackView playbackView,
      @NonNull RelativeLayout playbackview, @NonNull RelativeLayout rlStatus,
      @NonNull RelativeLayout rlWebview, @NonNull RecyclerView rvPlaybackDate,
      @NonNull ProgressBar statusLoading, @NonNull TextView statusView) {
    this.rootView = rootView;
    this.bottomControlView = bottomControlView;
    this.calendarControl = calendarControl;
    this.cameraLivePlayerSpeed = cameraLivePlayerSpeed;
    this.cameraLivePlayerSpeed2 = cameraLivePlayerSpeed2;
    this.cameraLivePlayerSpeed4 = cameraLivePlayerSpeed4;
    this.cameraLivePlayerSpeed8 = cameraLivePlayerSpeed8;
    this.cameraLivePlayerSpeedLayout = cameraLivePlayerSpeedLayout;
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
  public static PlayBackFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and no attach, so the returned root carries no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayBackFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only guides creation of layout params here; attaching happens in the
    // next step, so it occurs at most once.
    View root = inflater.inflate(R.layout.play_back_fragment, parent, false);
    // A true attachToParent with a null parent makes the addView call throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child is reported by bind after the attach, so a failed bind can leave the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static PlayBackFragmentBinding bind(@NonNull View rootView) {
    // Kept outside the block so the exception path can still read which id was last attempted.
    int id;
    // Breaking out of this block skips the constructor call and falls through to the error path;
    // the order of lookups decides which missing id is reported first.
    missingId: {
      id = R.id.bottom_control_view;
      View bottomControlView = ViewBindings.findChildViewById(rootView, id);
      if (bottomControlView == null) {
        break missingId;
      }
      // Binding the nested subtree immediately means an error inside it propagates before
      // calendarControl and the later ids are checked.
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

      // Reuses the root instead of searching for an id, so this step cannot break out; a
      // non-RelativeLayout root fails here with ClassCastException.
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

      // Only reached when all lookups succeeded; the same root object is passed twice, as rootView
      // and as playbackview.
      return new PlayBackFragmentBinding((RelativeLayout) rootView, bindingBottomControlView,
          calendarControl, cameraLivePlayerSpeed, cameraLivePlayerSpeed2, cameraLivePlayerSpeed4,
          cameraLivePlayerSpeed8, cameraLivePlayerSpeedLayout, cloudServiceWebview, dateContainer,
          errorLockService, playBackSdcardAd, playbackCenterLine, playbackView, playbackview,
          rlStatus, rlWebview, rvPlaybackDate, statusLoading, statusView);
    }
    // Maps the id of the first missing view to its resource name; for example, a missing
    // rl_webview is reported as package:id/rl_webview.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException instead of returning, so callers never receive a binding with
    // unresolved views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
