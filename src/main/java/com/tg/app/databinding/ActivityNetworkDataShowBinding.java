/*
 * Holds typed references to the views of the activity_network_data_show layout, so callers can
 * reach them without repeated lookups. Either inflate overload inflates that layout and passes its
 * root to bind, or bind can be called directly on a tree already inflated from it. bind looks up
 * each required child by id in a fixed order and calls the constructor only when every one is
 * present; otherwise it throws, naming the first id it could not find. The instance keeps the
 * references in final fields and hands back the root from getRoot.
 */
package com.tg.app.databinding;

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

import com.zaldefen.view.PlayerTopInfoView;
import com.zaldefen.view.SettingItemSwitchView;
import com.zaldefen.view.SettingItemSwitchViewEx;
import com.tg.app.R;

public final class ActivityNetworkDataShowBinding implements ViewBinding {
  /**
   * When built by bind, this field and rlBkg hold the same object, because both come from bind's
   * rootView argument.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final PlayerTopInfoView cameraPlayerTopInfo;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final RelativeLayout rlBkg;

  @NonNull
  public final RelativeLayout rlImage;

  @NonNull
  public final SettingItemSwitchView rlSettingFrameRate;

  @NonNull
  public final SettingItemSwitchView rlSettingsBattery;

  @NonNull
  public final SettingItemSwitchViewEx rlSettingsBodyDetectionFrame;

  @NonNull
  public final SettingItemSwitchView rlSettingsPlayerBitrate;

  @NonNull
  public final SettingItemSwitchView rlSettingsPlayerSignalLevel;

  @NonNull
  public final SettingItemSwitchView rlSettingsRecordingState;

  @NonNull
  public final LinearLayout settingsBase;

  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  public ActivityNetworkDataShowBinding(@NonNull RelativeLayout rootView,
      @NonNull PlayerTopInfoView cameraPlayerTopInfo, @NonNull ImageView img,
      @NonNull ImageView ivBattery, @NonNull RelativeLayout rlBkg, @NonNull RelativeLayout rlImage,
      @NonNull SettingItemSwitchView rlSettingFrameRate,
      @NonNull SettingItemSwitchView rlSettingsBattery,
      @NonNull SettingItemSwitchViewEx rlSettingsBodyDetectionFrame,
      @NonNull SettingItemSwitchView rlSettingsPlayerBitrate,
      @NonNull SettingItemSwitchView rlSettingsPlayerSignalLevel,
      @NonNull SettingItemSwitchView rlSettingsRecordingState,
      @NonNull LinearLayout settingsBase, @NonNull View toolbar, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tv4) {
    this.rootView = rootView;
    this.cameraPlayerTopInfo = cameraPlayerTopInfo;
    this.img = img;
    this.ivBattery = ivBattery;
    this.rlBkg = rlBkg;
    this.rlImage = rlImage;
    this.rlSettingFrameRate = rlSettingFrameRate;
    this.rlSettingsBattery = rlSettingsBattery;
    this.rlSettingsBodyDetectionFrame = rlSettingsBodyDetectionFrame;
    this.rlSettingsPlayerBitrate = rlSettingsPlayerBitrate;
    this.rlSettingsPlayerSignalLevel = rlSettingsPlayerSignalLevel;
    this.rlSettingsRecordingState = rlSettingsRecordingState;
    this.settingsBase = settingsBase;
    this.toolbar = toolbar;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout parameters are not resolved against any container.
   */
  @NonNull
  public static ActivityNetworkDataShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetworkDataShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout parameters. Attaching
    // is always left false here, so the inflater returns the layout's own root, not the parent,
    // and bind runs on that root.
    View root = inflater.inflate(R.layout.activity_network_data_show, parent, false);
    // attachToParent set to true needs a non-null parent, because parent.addView is called
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetworkDataShowBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    // A break from any lookup skips the return at the end of this labelled block and lands on the
    // throw after it.
    missingId: {
      id = R.id.camera_player_top_info;
      // findChildViewById searches the views below rootView, so the order of these lookups decides
      // which id is reported when several are missing: if both img and tv4 are absent, the error
      // names img.
      PlayerTopInfoView cameraPlayerTopInfo = ViewBindings.findChildViewById(rootView, id);
      if (cameraPlayerTopInfo == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.iv_battery;
      ImageView ivBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivBattery == null) {
        break missingId;
      }

      // rlBkg is the root itself, not a child, so it is taken by a cast instead of a lookup. A
      // root that is not a RelativeLayout throws ClassCastException here, after the first three
      // lookups have passed.
      RelativeLayout rlBkg = (RelativeLayout) rootView;

      id = R.id.rl_image;
      RelativeLayout rlImage = ViewBindings.findChildViewById(rootView, id);
      if (rlImage == null) {
        break missingId;
      }

      id = R.id.rl_setting_frame_rate;
      SettingItemSwitchView rlSettingFrameRate = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingFrameRate == null) {
        break missingId;
      }

      id = R.id.rl_settings_battery;
      SettingItemSwitchView rlSettingsBattery = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsBattery == null) {
        break missingId;
      }

      id = R.id.rl_settings_body_detection_frame;
      SettingItemSwitchViewEx rlSettingsBodyDetectionFrame = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsBodyDetectionFrame == null) {
        break missingId;
      }

      id = R.id.rl_settings_player_bitrate;
      SettingItemSwitchView rlSettingsPlayerBitrate = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsPlayerBitrate == null) {
        break missingId;
      }

      id = R.id.rl_settings_player_signal_level;
      SettingItemSwitchView rlSettingsPlayerSignalLevel = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsPlayerSignalLevel == null) {
        break missingId;
      }

      id = R.id.rl_settings_recording_state;
      SettingItemSwitchView rlSettingsRecordingState = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsRecordingState == null) {
        break missingId;
      }

      id = R.id.settings_base;
      LinearLayout settingsBase = ViewBindings.findChildViewById(rootView, id);
      if (settingsBase == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // toolbar is typed as a plain View, so any view type carrying this id is accepted.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; this cannot fail at this point, because the
      // same cast already succeeded for rlBkg.
      return new ActivityNetworkDataShowBinding((RelativeLayout) rootView, cameraPlayerTopInfo, img,
          ivBattery, rlBkg, rlImage, rlSettingFrameRate, rlSettingsBattery,
          rlSettingsBodyDetectionFrame, rlSettingsPlayerBitrate, rlSettingsPlayerSignalLevel,
          rlSettingsRecordingState, settingsBase, toolbar, tv1, tv2, tv3, tv4);
    }
    // Reached only through a break, with id still set to the lookup that failed; getResourceName
    // turns that int back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a binding with an absent
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
