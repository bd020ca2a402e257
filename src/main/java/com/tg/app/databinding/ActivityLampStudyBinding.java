/*
 * Binds activity_lamp_study to eighteen typed child fields under a RelativeLayout root, among them
 * an ACCameraPlayerView, a LampPlayerProgressView and two RecyclerViews. inflate creates the tree
 * and passes its root to bind. bind resolves the eighteen ids one by one and either constructs the
 * binding with all of them or throws, naming the first id that was absent. Nothing here configures
 * the views: adapters, listeners and player state are left to whoever holds the binding.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;
import com.tg.app.view.ACCameraPlayerView;
import com.tg.app.view.ACCameraShowErrorView;
import com.tg.lamp.view.LampPlayerProgressView;

public final class ActivityLampStudyBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnCameraViewBackToolbar;

  /**
   * Typed TextView, unlike the ImageButton fields for mute, screencap and screenshot, so the
   * layout must declare a TextView or a subclass for this id.
   */
  @NonNull
  public final TextView btnLampPlayerDownload;

  @NonNull
  public final ImageButton btnLampPlayerMute;

  @NonNull
  public final ImageButton btnLampPlayerScreencap;

  @NonNull
  public final ImageButton btnLampPlayerScreenshot;

  @NonNull
  public final ACCameraPlayerView cameraViewPlayer;

  /**
   * Two separate RecyclerView fields are exposed, and the binding attaches no adapter or layout
   * manager to either, so the caller must set those before either list shows items.
   */
  @NonNull
  public final RecyclerView dateRecyclerView;

  @NonNull
  public final RecyclerView lampMessageRecyclerView;

  @NonNull
  public final LampPlayerProgressView lampPlayerProgress;

  @NonNull
  public final LinearLayout llLampPlayerLeft;

  /**
   * Despite the ll prefix the field is an ACCameraShowErrorView; the lookup in bind casts to that
   * class, so a plain LinearLayout under this id would fail there with ClassCastException.
   */
  @NonNull
  public final ACCameraShowErrorView llPlaybackViewCloudServiceNone;

  @NonNull
  public final LinearLayout noUserLinearlayout;

  /**
   * relCameraViewLayout, replayBg and rlCameraViewToolbar are RelativeLayouts held alongside
   * rootView, each found by its own id.
   */
  @NonNull
  public final RelativeLayout relCameraViewLayout;

  @NonNull
  public final TextView replay;

  @NonNull
  public final RelativeLayout replayBg;

  @NonNull
  public final RelativeLayout rlCameraViewToolbar;

  @NonNull
  public final TextView studyInfo;

  @NonNull
  public final TextView tvCameraViewDeviceName;

  /**
   * Stores the root and all eighteen children as given; the null checks live in bind, so a direct
   * caller must supply non-null views itself.
   */
  public ActivityLampStudyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnCameraViewBackToolbar, @NonNull TextView btnLampPlayerDownload,
      @NonNull ImageButton btnLampPlayerMute, @NonNull ImageButton btnLampPlayerScreencap,
      @NonNull ImageButton btnLampPlayerScreenshot, @NonNull ACCameraPlayerView cameraViewPlayer,
      @NonNull RecyclerView dateRecyclerView, @NonNull RecyclerView lampMessageRecyclerView,
      @NonNull LampPlayerProgressView lampPlayerProgress, @NonNull LinearLayout llLampPlayerLeft,
      @NonNull ACCameraShowErrorView llPlaybackViewCloudServiceNone,
      @NonNull LinearLayout noUserLinearlayout, @NonNull RelativeLayout relCameraViewLayout,
      @NonNull TextView replay, @NonNull RelativeLayout replayBg,
      @NonNull RelativeLayout rlCameraViewToolbar, @NonNull TextView studyInfo,
      @NonNull TextView tvCameraViewDeviceName) {
    this.rootView = rootView;
    this.btnCameraViewBackToolbar = btnCameraViewBackToolbar;
    this.btnLampPlayerDownload = btnLampPlayerDownload;
    this.btnLampPlayerMute = btnLampPlayerMute;
    this.btnLampPlayerScreencap = btnLampPlayerScreencap;
    this.btnLampPlayerScreenshot = btnLampPlayerScreenshot;
    this.cameraViewPlayer = cameraViewPlayer;
    this.dateRecyclerView = dateRecyclerView;
    this.lampMessageRecyclerView = lampMessageRecyclerView;
    this.lampPlayerProgress = lampPlayerProgress;
    this.llLampPlayerLeft = llLampPlayerLeft;
    this.llPlaybackViewCloudServiceNone = llPlaybackViewCloudServiceNone;
    this.noUserLinearlayout = noUserLinearlayout;
    this.relCameraViewLayout = relCameraViewLayout;
    this.replay = replay;
    this.replayBg = replayBg;
    this.rlCameraViewToolbar = rlCameraViewToolbar;
    this.studyInfo = studyInfo;
    this.tvCameraViewDeviceName = tvCameraViewDeviceName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLampStudyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLampStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; bind then runs on the new root whether or
    // not it was attached.
    View root = inflater.inflate(R.layout.activity_lamp_study, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLampStudyBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup below follows the same pattern: set id, find the view, leave the block on null.
    // Because the return sits inside the block, reaching the code after it means a view was
    // missing. Example: if the layout lacked lamp_player_progress, the first eight lookups
    // succeed, id is left at R.id.lamp_player_progress, and the exception message ends with that
    // entry's resource name.
    missingId: {
      id = R.id.btn_camera_view_back_toolbar;
      ImageButton btnCameraViewBackToolbar = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraViewBackToolbar == null) {
        break missingId;
      }

      id = R.id.btn_lamp_player_download;
      TextView btnLampPlayerDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnLampPlayerDownload == null) {
        break missingId;
      }

      id = R.id.btn_lamp_player_mute;
      ImageButton btnLampPlayerMute = ViewBindings.findChildViewById(rootView, id);
      if (btnLampPlayerMute == null) {
        break missingId;
      }

      id = R.id.btn_lamp_player_screencap;
      ImageButton btnLampPlayerScreencap = ViewBindings.findChildViewById(rootView, id);
      if (btnLampPlayerScreencap == null) {
        break missingId;
      }

      id = R.id.btn_lamp_player_screenshot;
      ImageButton btnLampPlayerScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (btnLampPlayerScreenshot == null) {
        break missingId;
      }

      id = R.id.camera_view_player;
      ACCameraPlayerView cameraViewPlayer = ViewBindings.findChildViewById(rootView, id);
      if (cameraViewPlayer == null) {
        break missingId;
      }

      id = R.id.date_recycler_view;
      RecyclerView dateRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dateRecyclerView == null) {
        break missingId;
      }

      id = R.id.lamp_message_recycler_view;
      RecyclerView lampMessageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (lampMessageRecyclerView == null) {
        break missingId;
      }

      id = R.id.lamp_player_progress;
      LampPlayerProgressView lampPlayerProgress = ViewBindings.findChildViewById(rootView, id);
      if (lampPlayerProgress == null) {
        break missingId;
      }

      id = R.id.ll_lamp_player_left;
      LinearLayout llLampPlayerLeft = ViewBindings.findChildViewById(rootView, id);
      if (llLampPlayerLeft == null) {
        break missingId;
      }

      id = R.id.ll_playback_view_cloud_service_none;
      ACCameraShowErrorView llPlaybackViewCloudServiceNone =
          ViewBindings.findChildViewById(rootView, id);
      if (llPlaybackViewCloudServiceNone == null) {
        break missingId;
      }

      id = R.id.no_user_linearlayout;
      LinearLayout noUserLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (noUserLinearlayout == null) {
        break missingId;
      }

      id = R.id.rel_camera_view_layout;
      RelativeLayout relCameraViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (relCameraViewLayout == null) {
        break missingId;
      }

      id = R.id.replay;
      TextView replay = ViewBindings.findChildViewById(rootView, id);
      if (replay == null) {
        break missingId;
      }

      id = R.id.replay_bg;
      RelativeLayout replayBg = ViewBindings.findChildViewById(rootView, id);
      if (replayBg == null) {
        break missingId;
      }

      id = R.id.rl_camera_view_toolbar;
      RelativeLayout rlCameraViewToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rlCameraViewToolbar == null) {
        break missingId;
      }

      id = R.id.study_info;
      TextView studyInfo = ViewBindings.findChildViewById(rootView, id);
      if (studyInfo == null) {
        break missingId;
      }

      id = R.id.tv_camera_view_device_name;
      TextView tvCameraViewDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraViewDeviceName == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order exactly; several
      // neighbours share a type (four ImageButtons, four TextViews, three RelativeLayouts, two
      // RecyclerViews), so a swap would still compile and bind the wrong views.
      return new ActivityLampStudyBinding((RelativeLayout) rootView, btnCameraViewBackToolbar,
          btnLampPlayerDownload, btnLampPlayerMute, btnLampPlayerScreencap, btnLampPlayerScreenshot,
          cameraViewPlayer, dateRecyclerView, lampMessageRecyclerView, lampPlayerProgress,
          llLampPlayerLeft, llPlaybackViewCloudServiceNone, noUserLinearlayout, relCameraViewLayout,
          replay, replayBg, rlCameraViewToolbar, studyInfo, tvCameraViewDeviceName);
    }
    // getResourceName returns the qualified package:type/entry form, so a missing replay_bg gives
    // a message ending in "<package>:id/replay_bg".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
