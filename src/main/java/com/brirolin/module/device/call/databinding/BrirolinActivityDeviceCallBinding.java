/*
 * Wraps the inflated device call layout in one object whose final fields point at its views, so
 * callers reach each view without searching the tree again. Control enters through either inflate
 * overload, or straight through bind when a view tree already exists, and inflate always ends in
 * bind. bind looks up every id in a fixed order and stops at the first one that is absent. It
 * reports that id in a NullPointerException, so a binding object is only ever returned when every
 * view was found. The object holds nothing but these references, and its root is the same view
 * that videoChatRoot names.
 */
package com.brirolin.module.device.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.PlayerTopInfoView;
import com.brirolin.module.device.call.R;

/**
 * Holds a direct reference to every view with an id in the brirolin_activity_device_call layout, plus
 * the root. The views are found once in bind rather than on each access. Field names are the XML
 * ids turned into camelCase, whether the id was written as cameraContainer or as
 * camera_player_top_info. Renaming an id in the layout therefore renames its field and breaks
 * every caller of that field.
 */
public final class BrirolinActivityDeviceCallBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to ConstraintLayout. getRoot returns it, and videoChatRoot holds
   * this very same object, not a child with a similar role.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from id answered_layout_right_iv, and bind fails if that view is absent or is not an
   * ImageView. The same rule, with the field's snake_case or camelCase id and its declared type,
   * holds for every field below except videoChatRoot.
   */
  @NonNull
  public final ImageView answeredLayoutRightIv;

  @NonNull
  public final TextView answeredLayoutRightTv;

  /**
   * A ConstraintLayout nested somewhere below the root. It can never be the root itself, because
   * lookups start at the root's children.
   */
  @NonNull
  public final ConstraintLayout bottomAnsweredLayout;

  @NonNull
  public final ImageView bottomAnsweredLayoutHangup;

  @NonNull
  public final ImageView bottomAnsweredLayoutMicrophoneIv;

  @NonNull
  public final TextView bottomAnsweredLayoutMicrophoneTv;

  @NonNull
  public final ImageView bottomAnsweredSwitchCameraIv;

  @NonNull
  public final TextView bottomAnsweredSwitchCameraTv;

  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final RelativeLayout bottomRingingLayout;

  @NonNull
  public final ImageView bottomRingingLayoutAnswerBtn;

  @NonNull
  public final TextView bottomRingingLayoutAnswerTv;

  @NonNull
  public final ImageView bottomRingingLayoutHangupBtn;

  @NonNull
  public final TextView bottomRingingLayoutHangupTv;

  @NonNull
  public final ImageView bottomRingingSelectSoundBtn;

  @NonNull
  public final TextView bottomRingingSelectSoundTv;

  /**
   * Declared as Button, so the view under bottom_tumble_btn must be a Button or a subclass. A
   * different view type there makes bind fail with ClassCastException at the assignment, not with
   * the missing-view exception.
   */
  @NonNull
  public final Button bottomTumbleBtn;

  @NonNull
  public final Button bottomTumbleBtnCancel;

  @NonNull
  public final LinearLayout bottomTumbleLayout;

  /**
   * Its XML id is already written cameraContainer, the same spelling as the field. It is not one
   * of the snake_case ids that get converted.
   */
  @NonNull
  public final FrameLayout cameraContainer;

  @NonNull
  public final ImageView cameraIcon;

  /**
   * Typed as PlayerTopInfoView from the com.zaldefen.view package. The layout must declare that
   * class, or a subclass of it, under camera_player_top_info, or the typed assignment in bind
   * throws.
   */
  @NonNull
  public final PlayerTopInfoView cameraPlayerTopInfo;

  @NonNull
  public final LinearLayout cameraState;

  @NonNull
  public final LinearLayout cameraSwitch;

  @NonNull
  public final TextView cameraText;

  @NonNull
  public final TextView chattingDurationTv;

  @NonNull
  public final ImageView coverPlaceholder;

  @NonNull
  public final TextView definition;

  @NonNull
  public final LinearLayout definitionState;

  @NonNull
  public final TextView definitionText;

  @NonNull
  public final LinearLayout llAnsweredLayoutRight;

  @NonNull
  public final LinearLayout llScreenshot;

  @NonNull
  public final LinearLayout llSwitchCamera;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final TextView loadingStatusTv;

  @NonNull
  public final TextView networkErrorTips;

  /**
   * Both playerView and playerViewContainer are FrameLayouts found under distinct ids. A view
   * carries a single id, so these two fields always refer to different views.
   */
  @NonNull
  public final FrameLayout playerView;

  @NonNull
  public final FrameLayout playerViewContainer;

  /**
   * A second ConstraintLayout, found by the id playerViewRoot below the root. Like
   * bottomAnsweredLayout, it is never the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout playerViewRoot;

  /**
   * The only ProgressBar in the binding. The view under progress_view must be a ProgressBar or a
   * subclass.
   */
  @NonNull
  public final ProgressBar progressView;

  /**
   * Both the field and the XML id are ptz. The error message example further down uses this id.
   */
  @NonNull
  public final LinearLayout ptz;

  @NonNull
  public final ImageView ptzIcon;

  @NonNull
  public final TextView ptzText;

  @NonNull
  public final ImageView screenshotIv;

  @NonNull
  public final TextView screenshotTv;

  @NonNull
  public final ImageView selectedBorder;

  @NonNull
  public final TextView sessionEndsCountDownTv;

  @NonNull
  public final FrameLayout subPlayerView;

  @NonNull
  public final FrameLayout subPlayerViewContainer;

  @NonNull
  public final ImageView subVideoCover;

  @NonNull
  public final ImageView switchCameraIv;

  @NonNull
  public final TextView switchCameraTv;

  @NonNull
  public final TextView textDoorbellRing;

  @NonNull
  public final FrameLayout topMediaPlayLayout;

  @NonNull
  public final TextView tvTumbleDeviceName;

  @NonNull
  public final TextView tvWaitForAnswer;

  @NonNull
  public final LinearLayout videoCall;

  @NonNull
  public final ImageView videoCallIcon;

  @NonNull
  public final TextView videoCallText;

  /**
   * Not looked up by id. bind fills it with the root itself cast to ConstraintLayout, so it and
   * rootView are one object, and a change made through either field shows in both.
   */
  @NonNull
  public final ConstraintLayout videoChatRoot;

  @NonNull
  public final ImageView videoCover;

  @NonNull
  public final LinearLayout voiceCall;

  /**
   * Stores each reference exactly as given, in the same alphabetical order in which bind looks the
   * views up. The constructor checks nothing, so the non-null annotations on the fields are made
   * good by bind, which returns only after every lookup succeeded. Adding a view means changing
   * five places in matching positions: a field, a parameter here, an assignment, a lookup in bind,
   * and an argument in bind's constructor call.
   */
  public BrirolinActivityDeviceCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView answeredLayoutRightIv, @NonNull TextView answeredLayoutRightTv,
      @NonNull ConstraintLayout bottomAnsweredLayout,
      @NonNull ImageView bottomAnsweredLayoutHangup,
      @NonNull ImageView bottomAnsweredLayoutMicrophoneIv,
      @NonNull TextView bottomAnsweredLayoutMicrophoneTv,
      @NonNull ImageView bottomAnsweredSwitchCameraIv,
      @NonNull TextView bottomAnsweredSwitchCameraTv, @NonNull FrameLayout bottomContainer,
      @NonNull RelativeLayout bottomRingingLayout,
      @NonNull ImageView bottomRingingLayoutAnswerBtn,
      @NonNull TextView bottomRingingLayoutAnswerTv,
      @NonNull ImageView bottomRingingLayoutHangupBtn,
      @NonNull TextView bottomRingingLayoutHangupTv,
      @NonNull ImageView bottomRingingSelectSoundBtn,
      @NonNull TextView bottomRingingSelectSoundTv, @NonNull Button bottomTumbleBtn,
      @NonNull Button bottomTumbleBtnCancel, @NonNull LinearLayout bottomTumbleLayout,
      @NonNull FrameLayout cameraContainer, @NonNull ImageView cameraIcon,
      @NonNull PlayerTopInfoView cameraPlayerTopInfo, @NonNull LinearLayout cameraState,
      @NonNull LinearLayout cameraSwitch, @NonNull TextView cameraText,
      @NonNull TextView chattingDurationTv, @NonNull ImageView coverPlaceholder,
      @NonNull TextView definition, @NonNull LinearLayout definitionState,
      @NonNull TextView definitionText, @NonNull LinearLayout llAnsweredLayoutRight,
      @NonNull LinearLayout llScreenshot, @NonNull LinearLayout llSwitchCamera,
      @NonNull FrameLayout loadingLayout, @NonNull TextView loadingStatusTv,
      @NonNull TextView networkErrorTips, @NonNull FrameLayout playerView,
      @NonNull FrameLayout playerViewContainer, @NonNull ConstraintLayout playerViewRoot,
      @NonNull ProgressBar progressView, @NonNull LinearLayout ptz, @NonNull ImageView ptzIcon,
      @NonNull TextView ptzText, @NonNull ImageView screenshotIv, @NonNull TextView screenshotTv,
      @NonNull ImageView selectedBorder, @NonNull TextView sessionEndsCountDownTv,
      @NonNull FrameLayout subPlayerView, @NonNull FrameLayout subPlayerViewContainer,
      @NonNull ImageView subVideoCover, @NonNull ImageView switchCameraIv,
      @NonNull TextView switchCameraTv, @NonNull TextView textDoorbellRing,
      @NonNull FrameLayout topMediaPlayLayout, @NonNull TextView tvTumbleDeviceName,
      @NonNull TextView tvWaitForAnswer, @NonNull LinearLayout videoCall,
      @NonNull ImageView videoCallIcon, @NonNull TextView videoCallText,
      @NonNull ConstraintLayout videoChatRoot, @NonNull ImageView videoCover,
      @NonNull LinearLayout voiceCall) {
    // Many parameters share a type, so a swapped pair of assignments would still compile. Each
    // field must be assigned from the parameter of its own name.
    this.rootView = rootView;
    this.answeredLayoutRightIv = answeredLayoutRightIv;
    this.answeredLayoutRightTv = answeredLayoutRightTv;
    this.bottomAnsweredLayout = bottomAnsweredLayout;
    this.bottomAnsweredLayoutHangup = bottomAnsweredLayoutHangup;
    this.bottomAnsweredLayoutMicrophoneIv = bottomAnsweredLayoutMicrophoneIv;
    this.bottomAnsweredLayoutMicrophoneTv = bottomAnsweredLayoutMicrophoneTv;
    this.bottomAnsweredSwitchCameraIv = bottomAnsweredSwitchCameraIv;
    this.bottomAnsweredSwitchCameraTv = bottomAnsweredSwitchCameraTv;
    this.bottomContainer = bottomContainer;
    this.bottomRingingLayout = bottomRingingLayout;
    this.bottomRingingLayoutAnswerBtn = bottomRingingLayoutAnswerBtn;
    this.bottomRingingLayoutAnswerTv = bottomRingingLayoutAnswerTv;
    this.bottomRingingLayoutHangupBtn = bottomRingingLayoutHangupBtn;
    this.bottomRingingLayoutHangupTv = bottomRingingLayoutHangupTv;
    this.bottomRingingSelectSoundBtn = bottomRingingSelectSoundBtn;
    this.bottomRingingSelectSoundTv = bottomRingingSelectSoundTv;
    this.bottomTumbleBtn = bottomTumbleBtn;
    this.bottomTumbleBtnCancel = bottomTumbleBtnCancel;
    this.bottomTumbleLayout = bottomTumbleLayout;
    this.cameraContainer = cameraContainer;
    this.cameraIcon = cameraIcon;
    this.cameraPlayerTopInfo = cameraPlayerTopInfo;
    this.cameraState = cameraState;
    this.cameraSwitch = cameraSwitch;
    this.cameraText = cameraText;
    this.chattingDurationTv = chattingDurationTv;
    this.coverPlaceholder = coverPlaceholder;
    this.definition = definition;
    this.definitionState = definitionState;
    this.definitionText = definitionText;
    this.llAnsweredLayoutRight = llAnsweredLayoutRight;
    this.llScreenshot = llScreenshot;
    this.llSwitchCamera = llSwitchCamera;
    this.loadingLayout = loadingLayout;
    this.loadingStatusTv = loadingStatusTv;
    this.networkErrorTips = networkErrorTips;
    this.playerView = playerView;
    this.playerViewContainer = playerViewContainer;
    this.playerViewRoot = playerViewRoot;
    this.progressView = progressView;
    this.ptz = ptz;
    this.ptzIcon = ptzIcon;
    this.ptzText = ptzText;
    this.screenshotIv = screenshotIv;
    this.screenshotTv = screenshotTv;
    this.selectedBorder = selectedBorder;
    this.sessionEndsCountDownTv = sessionEndsCountDownTv;
    this.subPlayerView = subPlayerView;
    this.subPlayerViewContainer = subPlayerViewContainer;
    this.subVideoCover = subVideoCover;
    this.switchCameraIv = switchCameraIv;
    this.switchCameraTv = switchCameraTv;
    this.textDoorbellRing = textDoorbellRing;
    this.topMediaPlayLayout = topMediaPlayLayout;
    this.tvTumbleDeviceName = tvTumbleDeviceName;
    this.tvWaitForAnswer = tvWaitForAnswer;
    this.videoCall = videoCall;
    this.videoCallIcon = videoCallIcon;
    this.videoCallText = videoCallText;
    this.videoChatRoot = videoChatRoot;
    this.videoCover = videoCover;
    this.voiceCall = voiceCall;
  }

  /**
   * Meets the ViewBinding contract by returning the stored top view, the one inflate produced or
   * bind received. It is the same object as videoChatRoot.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. The root's own layout_ attributes therefore get no
   * parent LayoutParams, and the returned root stays detached until the caller places it, for
   * example with setContentView.
   */
  @NonNull
  public static BrirolinActivityDeviceCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one step. When attachToParent is true, parent must be
   * non-null, because addView is called on it.
   */
  @NonNull
  public static BrirolinActivityDeviceCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build LayoutParams for the root from the parent's type.
    // Attaching is always false here because, with true, LayoutInflater returns the parent rather
    // than the inflated root, and bind needs the root.
    View root = inflater.inflate(R.layout.brirolin_activity_device_call, parent, false);
    // Adding the root by hand after inflation has the same visible effect as letting the inflater
    // attach it. It also keeps root pointing at the layout's own top view.
    if (attachToParent) {
      parent.addView(root);
    }
    // If any view is missing, bind throws here. In the attaching case the root has already been
    // added to parent by then, so the exception leaves that view in the parent.
    return bind(root);
  }

  /**
   * Builds a binding from a tree that already exists, for instance one inflated elsewhere.
   * rootView must be a ConstraintLayout whose descendants hold every id below with the stated
   * types. Otherwise it throws NullPointerException for the first missing id, or
   * ClassCastException for a wrong type.
   */
  @NonNull
  public static BrirolinActivityDeviceCallBinding bind(@NonNull View rootView) {
    // Always set to the id about to be searched, so after a break it still names the lookup that
    // failed. The error code after the block depends on this.
    int id;
    // A labeled block used as a jump target. Each failed lookup breaks out of it to the code that
    // builds the exception, and only a full run reaches the return inside. The label shares its
    // name with the String local declared later, which Java allows because labels live in a
    // separate namespace.
    missingId: {
      // Lookups run in the same order as the constructor parameters, so when several ids are
      // missing, only the first in this order is reported. If rootView is not a ViewGroup at all,
      // findChildViewById returns null here, and the error names answered_layout_right_iv.
      id = R.id.answered_layout_right_iv;
      // findChildViewById searches the subtrees of rootView's children, never rootView itself. If
      // an id appears more than once, it returns the match in the earliest child subtree.
      ImageView answeredLayoutRightIv = ViewBindings.findChildViewById(rootView, id);
      if (answeredLayoutRightIv == null) {
        break missingId;
      }

      id = R.id.answered_layout_right_tv;
      TextView answeredLayoutRightTv = ViewBindings.findChildViewById(rootView, id);
      if (answeredLayoutRightTv == null) {
        break missingId;
      }

      id = R.id.bottom_answered_layout;
      ConstraintLayout bottomAnsweredLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomAnsweredLayout == null) {
        break missingId;
      }

      id = R.id.bottom_answered_layout_hangup;
      ImageView bottomAnsweredLayoutHangup = ViewBindings.findChildViewById(rootView, id);
      if (bottomAnsweredLayoutHangup == null) {
        break missingId;
      }

      id = R.id.bottom_answered_layout_microphone_iv;
      ImageView bottomAnsweredLayoutMicrophoneIv = ViewBindings.findChildViewById(rootView, id);
      if (bottomAnsweredLayoutMicrophoneIv == null) {
        break missingId;
      }

      id = R.id.bottom_answered_layout_microphone_tv;
      TextView bottomAnsweredLayoutMicrophoneTv = ViewBindings.findChildViewById(rootView, id);
      if (bottomAnsweredLayoutMicrophoneTv == null) {
        break missingId;
      }

      id = R.id.bottom_answered_switch_camera_iv;
      ImageView bottomAnsweredSwitchCameraIv = ViewBindings.findChildViewById(rootView, id);
      if (bottomAnsweredSwitchCameraIv == null) {
        break missingId;
      }

      id = R.id.bottom_answered_switch_camera_tv;
      TextView bottomAnsweredSwitchCameraTv = ViewBindings.findChildViewById(rootView, id);
      if (bottomAnsweredSwitchCameraTv == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.bottom_ringing_layout;
      RelativeLayout bottomRingingLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomRingingLayout == null) {
        break missingId;
      }

      id = R.id.bottom_ringing_layout_answer_btn;
      ImageView bottomRingingLayoutAnswerBtn = ViewBindings.findChildViewById(rootView, id);
      if (bottomRingingLayoutAnswerBtn == null) {
        break missingId;
      }

      id = R.id.bottom_ringing_layout_answer_tv;
      TextView bottomRingingLayoutAnswerTv = ViewBindings.findChildViewById(rootView, id);
      if (bottomRingingLayoutAnswerTv == null) {
        break missingId;
      }

      id = R.id.bottom_ringing_layout_hangup_btn;
      ImageView bottomRingingLayoutHangupBtn = ViewBindings.findChildViewById(rootView, id);
      if (bottomRingingLayoutHangupBtn == null) {
        break missingId;
      }

      id = R.id.bottom_ringing_layout_hangup_tv;
      TextView bottomRingingLayoutHangupTv = ViewBindings.findChildViewById(rootView, id);
      if (bottomRingingLayoutHangupTv == null) {
        break missingId;
      }

      id = R.id.bottom_ringing_select_sound_btn;
      ImageView bottomRingingSelectSoundBtn = ViewBindings.findChildViewById(rootView, id);
      if (bottomRingingSelectSoundBtn == null) {
        break missingId;
      }

      id = R.id.bottom_ringing_select_sound_tv;
      TextView bottomRingingSelectSoundTv = ViewBindings.findChildViewById(rootView, id);
      if (bottomRingingSelectSoundTv == null) {
        break missingId;
      }

      // Button is checked only through the typed assignment. A view that exists under this id but
      // is not a Button passes the null check but fails the implicit cast.
      id = R.id.bottom_tumble_btn;
      Button bottomTumbleBtn = ViewBindings.findChildViewById(rootView, id);
      if (bottomTumbleBtn == null) {
        break missingId;
      }

      id = R.id.bottom_tumble_btn_cancel;
      Button bottomTumbleBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (bottomTumbleBtnCancel == null) {
        break missingId;
      }

      id = R.id.bottom_tumble_layout;
      LinearLayout bottomTumbleLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomTumbleLayout == null) {
        break missingId;
      }

      // From here on, ids switch between camelCase and snake_case spellings. R.id constants match
      // the XML exactly, and only the local and field names are normalized.
      id = R.id.cameraContainer;
      FrameLayout cameraContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraContainer == null) {
        break missingId;
      }

      id = R.id.cameraIcon;
      ImageView cameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = R.id.camera_player_top_info;
      // The generic return of findChildViewById is cast to PlayerTopInfoView at this assignment. A
      // matching id on a different view class throws ClassCastException before the null check is
      // reached.
      PlayerTopInfoView cameraPlayerTopInfo = ViewBindings.findChildViewById(rootView, id);
      if (cameraPlayerTopInfo == null) {
        break missingId;
      }

      id = R.id.cameraState;
      LinearLayout cameraState = ViewBindings.findChildViewById(rootView, id);
      if (cameraState == null) {
        break missingId;
      }

      id = R.id.cameraSwitch;
      LinearLayout cameraSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cameraSwitch == null) {
        break missingId;
      }

      id = R.id.cameraText;
      TextView cameraText = ViewBindings.findChildViewById(rootView, id);
      if (cameraText == null) {
        break missingId;
      }

      id = R.id.chatting_duration_tv;
      TextView chattingDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (chattingDurationTv == null) {
        break missingId;
      }

      id = R.id.cover_placeholder;
      ImageView coverPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (coverPlaceholder == null) {
        break missingId;
      }

      id = R.id.definition;
      TextView definition = ViewBindings.findChildViewById(rootView, id);
      if (definition == null) {
        break missingId;
      }

      id = R.id.definitionState;
      LinearLayout definitionState = ViewBindings.findChildViewById(rootView, id);
      if (definitionState == null) {
        break missingId;
      }

      id = R.id.definitionText;
      TextView definitionText = ViewBindings.findChildViewById(rootView, id);
      if (definitionText == null) {
        break missingId;
      }

      id = R.id.ll_answered_layout_right;
      LinearLayout llAnsweredLayoutRight = ViewBindings.findChildViewById(rootView, id);
      if (llAnsweredLayoutRight == null) {
        break missingId;
      }

      id = R.id.ll_screenshot;
      LinearLayout llScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (llScreenshot == null) {
        break missingId;
      }

      id = R.id.ll_switch_camera;
      LinearLayout llSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (llSwitchCamera == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loading_status_tv;
      TextView loadingStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusTv == null) {
        break missingId;
      }

      id = R.id.network_error_tips;
      TextView networkErrorTips = ViewBindings.findChildViewById(rootView, id);
      if (networkErrorTips == null) {
        break missingId;
      }

      id = R.id.player_view;
      FrameLayout playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.player_view_container;
      FrameLayout playerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerViewContainer == null) {
        break missingId;
      }

      id = R.id.playerViewRoot;
      // Found among the descendants like every other id. Because the search skips rootView itself,
      // this cannot resolve to the root even though both are ConstraintLayouts.
      ConstraintLayout playerViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (playerViewRoot == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.ptz;
      LinearLayout ptz = ViewBindings.findChildViewById(rootView, id);
      if (ptz == null) {
        break missingId;
      }

      id = R.id.ptzIcon;
      ImageView ptzIcon = ViewBindings.findChildViewById(rootView, id);
      if (ptzIcon == null) {
        break missingId;
      }

      id = R.id.ptzText;
      TextView ptzText = ViewBindings.findChildViewById(rootView, id);
      if (ptzText == null) {
        break missingId;
      }

      id = R.id.screenshot_iv;
      ImageView screenshotIv = ViewBindings.findChildViewById(rootView, id);
      if (screenshotIv == null) {
        break missingId;
      }

      id = R.id.screenshot_tv;
      TextView screenshotTv = ViewBindings.findChildViewById(rootView, id);
      if (screenshotTv == null) {
        break missingId;
      }

      id = R.id.selectedBorder;
      ImageView selectedBorder = ViewBindings.findChildViewById(rootView, id);
      if (selectedBorder == null) {
        break missingId;
      }

      id = R.id.session_ends_count_down_tv;
      TextView sessionEndsCountDownTv = ViewBindings.findChildViewById(rootView, id);
      if (sessionEndsCountDownTv == null) {
        break missingId;
      }

      id = R.id.sub_player_view;
      FrameLayout subPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (subPlayerView == null) {
        break missingId;
      }

      id = R.id.sub_player_view_container;
      FrameLayout subPlayerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (subPlayerViewContainer == null) {
        break missingId;
      }

      id = R.id.sub_video_cover;
      ImageView subVideoCover = ViewBindings.findChildViewById(rootView, id);
      if (subVideoCover == null) {
        break missingId;
      }

      id = R.id.switch_camera_iv;
      ImageView switchCameraIv = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraIv == null) {
        break missingId;
      }

      id = R.id.switch_camera_tv;
      TextView switchCameraTv = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraTv == null) {
        break missingId;
      }

      id = R.id.text_doorbell_ring;
      TextView textDoorbellRing = ViewBindings.findChildViewById(rootView, id);
      if (textDoorbellRing == null) {
        break missingId;
      }

      id = R.id.top_media_play_layout;
      FrameLayout topMediaPlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (topMediaPlayLayout == null) {
        break missingId;
      }

      id = R.id.tv_tumble_device_name;
      TextView tvTumbleDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvTumbleDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_wait_for_answer;
      TextView tvWaitForAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitForAnswer == null) {
        break missingId;
      }

      id = R.id.videoCall;
      LinearLayout videoCall = ViewBindings.findChildViewById(rootView, id);
      if (videoCall == null) {
        break missingId;
      }

      id = R.id.videoCallIcon;
      ImageView videoCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoCallIcon == null) {
        break missingId;
      }

      id = R.id.videoCallText;
      TextView videoCallText = ViewBindings.findChildViewById(rootView, id);
      if (videoCallText == null) {
        break missingId;
      }

      // The root needs no search and is cast directly. This cast throws ClassCastException if
      // rootView is not a ConstraintLayout. It sits after all earlier lookups, so an id missing
      // earlier in the order is reported before a wrong root type.
      ConstraintLayout videoChatRoot = (ConstraintLayout) rootView;

      id = R.id.video_cover;
      ImageView videoCover = ViewBindings.findChildViewById(rootView, id);
      if (videoCover == null) {
        break missingId;
      }

      id = R.id.voiceCall;
      LinearLayout voiceCall = ViewBindings.findChildViewById(rootView, id);
      if (voiceCall == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again for the rootView
      // argument, so rootView and videoChatRoot receive the same object.
      return new BrirolinActivityDeviceCallBinding((ConstraintLayout) rootView, answeredLayoutRightIv,
          answeredLayoutRightTv, bottomAnsweredLayout, bottomAnsweredLayoutHangup,
          bottomAnsweredLayoutMicrophoneIv, bottomAnsweredLayoutMicrophoneTv,
          bottomAnsweredSwitchCameraIv, bottomAnsweredSwitchCameraTv, bottomContainer,
          bottomRingingLayout, bottomRingingLayoutAnswerBtn, bottomRingingLayoutAnswerTv,
          bottomRingingLayoutHangupBtn, bottomRingingLayoutHangupTv, bottomRingingSelectSoundBtn,
          bottomRingingSelectSoundTv, bottomTumbleBtn, bottomTumbleBtnCancel, bottomTumbleLayout,
          cameraContainer, cameraIcon, cameraPlayerTopInfo, cameraState, cameraSwitch, cameraText,
          chattingDurationTv, coverPlaceholder, definition, definitionState, definitionText,
          llAnsweredLayoutRight, llScreenshot, llSwitchCamera, loadingLayout, loadingStatusTv,
          networkErrorTips, playerView, playerViewContainer, playerViewRoot, progressView, ptz,
          ptzIcon, ptzText, screenshotIv, screenshotTv, selectedBorder, sessionEndsCountDownTv,
          subPlayerView, subPlayerViewContainer, subVideoCover, switchCameraIv, switchCameraTv,
          textDoorbellRing, topMediaPlayLayout, tvTumbleDeviceName, tvWaitForAnswer, videoCall,
          videoCallIcon, videoCallText, videoChatRoot, videoCover, voiceCall);
    }
    // Turns the integer id left over from the failed lookup into its full resource name, of the
    // form package:id/entry. For example, if ptz is the first missing view, the message reads
    // "Missing required view with ID:" followed by a name ending in :id/ptz.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a partly filled binding.
    // Nothing is retried, and the exception propagates out of bind and out of any inflate that
    // called it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
