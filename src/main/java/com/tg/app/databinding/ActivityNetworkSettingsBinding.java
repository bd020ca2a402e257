/*
 * Binds the views of the activity_network_settings layout to final fields; the layout has a
 * RelativeLayout root whose children include IPEditText and SettingItemView widgets. The two
 * inflate overloads inflate that layout and pass the root to bind, and bind can also be called on
 * a tree that is already inflated. bind finds the twenty-one required children by id, in the same
 * order as the constructor's parameters after rootView. It builds the binding only when all of
 * them are present; otherwise it throws with the resource name of the first absent id.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.IPEditText;
import com.zaldefen.view.SettingItemView;
import com.tg.app.R;

public final class ActivityNetworkSettingsBinding implements ViewBinding {
  /**
   * Unlike the other fields, this one is not found by id; it is cast from bind's argument and
   * returned by getRoot.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView ipAddress;

  @NonNull
  public final RelativeLayout rlSettingsAreaAlarm;

  @NonNull
  public final RelativeLayout rlSettingsAutoTracking;

  @NonNull
  public final RelativeLayout rlSettingsBuzzer;

  @NonNull
  public final RelativeLayout rlSettingsMotionDetection;

  @NonNull
  public final RelativeLayout rlSettingsNotificationSettings;

  @NonNull
  public final RelativeLayout rlVideoMode;

  /**
   * The five IPEditText fields are bound like any other child; nothing here parses or validates
   * their contents.
   */
  @NonNull
  public final IPEditText settingsGateway;

  @NonNull
  public final IPEditText settingsIp;

  @NonNull
  public final LinearLayout settingsListMode;

  @NonNull
  public final IPEditText settingsNds;

  @NonNull
  public final LinearLayout settingsNetworkInfo;

  @NonNull
  public final IPEditText settingsSpareNds;

  @NonNull
  public final IPEditText settingsSubnetMask;

  @NonNull
  public final View toolbar;

  /**
   * tvAutoConfig and tvManuConfig are typed SettingItemView, not TextView, so what can be called
   * on them follows from the field type, not from the prefix.
   */
  @NonNull
  public final SettingItemView tvAutoConfig;

  @NonNull
  public final TextView tvGateway;

  @NonNull
  public final SettingItemView tvManuConfig;

  @NonNull
  public final TextView tvSubnetMask;

  @NonNull
  public final TextView tvTxtNds;

  @NonNull
  public final TextView tvTxtSpareNds;

  /**
   * Stores each argument without checks. Keep this parameter order in step with the argument list
   * in bind: several parameters share a type, such as the six RelativeLayout rows and the five
   * IPEditText fields, so a swap would still compile.
   */
  public ActivityNetworkSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView ipAddress, @NonNull RelativeLayout rlSettingsAreaAlarm,
      @NonNull RelativeLayout rlSettingsAutoTracking,
      @NonNull RelativeLayout rlSettingsBuzzer,
      @NonNull RelativeLayout rlSettingsMotionDetection,
      @NonNull RelativeLayout rlSettingsNotificationSettings, @NonNull RelativeLayout rlVideoMode,
      @NonNull IPEditText settingsGateway, @NonNull IPEditText settingsIp,
      @NonNull LinearLayout settingsListMode, @NonNull IPEditText settingsNds,
      @NonNull LinearLayout settingsNetworkInfo, @NonNull IPEditText settingsSpareNds,
      @NonNull IPEditText settingsSubnetMask, @NonNull View toolbar,
      @NonNull SettingItemView tvAutoConfig, @NonNull TextView tvGateway,
      @NonNull SettingItemView tvManuConfig, @NonNull TextView tvSubnetMask,
      @NonNull TextView tvTxtNds, @NonNull TextView tvTxtSpareNds) {
    this.rootView = rootView;
    this.ipAddress = ipAddress;
    this.rlSettingsAreaAlarm = rlSettingsAreaAlarm;
    this.rlSettingsAutoTracking = rlSettingsAutoTracking;
    this.rlSettingsBuzzer = rlSettingsBuzzer;
    this.rlSettingsMotionDetection = rlSettingsMotionDetection;
    this.rlSettingsNotificationSettings = rlSettingsNotificationSettings;
    this.rlVideoMode = rlVideoMode;
    this.settingsGateway = settingsGateway;
    this.settingsIp = settingsIp;
    this.settingsListMode = settingsListMode;
    this.settingsNds = settingsNds;
    this.settingsNetworkInfo = settingsNetworkInfo;
    this.settingsSpareNds = settingsSpareNds;
    this.settingsSubnetMask = settingsSubnetMask;
    this.toolbar = toolbar;
    this.tvAutoConfig = tvAutoConfig;
    this.tvGateway = tvGateway;
    this.tvManuConfig = tvManuConfig;
    this.tvSubnetMask = tvSubnetMask;
    this.tvTxtNds = tvTxtNds;
    this.tvTxtSpareNds = tvTxtSpareNds;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetworkSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout parameters are not resolved against any container.
    // Use the three-argument form when the view will go into a known parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetworkSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's own root for bind. When
    // attaching is requested, addView does it, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_network_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetworkSettingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    // A break from any lookup skips the constructor call and lands on the throw after this block.
    missingId: {
      id = R.id.ip_address;
      TextView ipAddress = ViewBindings.findChildViewById(rootView, id);
      if (ipAddress == null) {
        break missingId;
      }

      id = R.id.rl_settings_area_alarm;
      RelativeLayout rlSettingsAreaAlarm = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsAreaAlarm == null) {
        break missingId;
      }

      id = R.id.rl_settings_auto_tracking;
      RelativeLayout rlSettingsAutoTracking = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsAutoTracking == null) {
        break missingId;
      }

      id = R.id.rl_settings_buzzer;
      RelativeLayout rlSettingsBuzzer = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsBuzzer == null) {
        break missingId;
      }

      id = R.id.rl_settings_motion_detection;
      RelativeLayout rlSettingsMotionDetection = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsMotionDetection == null) {
        break missingId;
      }

      id = R.id.rl_settings_notification_settings;
      RelativeLayout rlSettingsNotificationSettings = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsNotificationSettings == null) {
        break missingId;
      }

      id = R.id.rl_video_mode;
      RelativeLayout rlVideoMode = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoMode == null) {
        break missingId;
      }

      id = R.id.settings_gateway;
      // If a view with this id exists but is not an IPEditText, the generic result of
      // findChildViewById fails with ClassCastException at this assignment, not with the
      // missing-view error.
      IPEditText settingsGateway = ViewBindings.findChildViewById(rootView, id);
      if (settingsGateway == null) {
        break missingId;
      }

      id = R.id.settings_ip;
      IPEditText settingsIp = ViewBindings.findChildViewById(rootView, id);
      if (settingsIp == null) {
        break missingId;
      }

      id = R.id.settings_list_mode;
      LinearLayout settingsListMode = ViewBindings.findChildViewById(rootView, id);
      if (settingsListMode == null) {
        break missingId;
      }

      id = R.id.settings_nds;
      IPEditText settingsNds = ViewBindings.findChildViewById(rootView, id);
      if (settingsNds == null) {
        break missingId;
      }

      id = R.id.settings_network_info;
      LinearLayout settingsNetworkInfo = ViewBindings.findChildViewById(rootView, id);
      if (settingsNetworkInfo == null) {
        break missingId;
      }

      id = R.id.settings_spare_nds;
      IPEditText settingsSpareNds = ViewBindings.findChildViewById(rootView, id);
      if (settingsSpareNds == null) {
        break missingId;
      }

      id = R.id.settings_subnet_mask;
      IPEditText settingsSubnetMask = ViewBindings.findChildViewById(rootView, id);
      if (settingsSubnetMask == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // toolbar is typed as a plain View here, so any view type carrying this id is accepted.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_auto_config;
      SettingItemView tvAutoConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoConfig == null) {
        break missingId;
      }

      id = R.id.tv_gateway;
      TextView tvGateway = ViewBindings.findChildViewById(rootView, id);
      if (tvGateway == null) {
        break missingId;
      }

      id = R.id.tv_manu_config;
      SettingItemView tvManuConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvManuConfig == null) {
        break missingId;
      }

      id = R.id.tv_subnet_mask;
      TextView tvSubnetMask = ViewBindings.findChildViewById(rootView, id);
      if (tvSubnetMask == null) {
        break missingId;
      }

      id = R.id.tv_txt_nds;
      TextView tvTxtNds = ViewBindings.findChildViewById(rootView, id);
      if (tvTxtNds == null) {
        break missingId;
      }

      id = R.id.tv_txt_spare_nds;
      TextView tvTxtSpareNds = ViewBindings.findChildViewById(rootView, id);
      if (tvTxtSpareNds == null) {
        break missingId;
      }

      // The cast of rootView is the only check on the root. A root that is not a RelativeLayout
      // passes every lookup above and then throws ClassCastException here.
      return new ActivityNetworkSettingsBinding((RelativeLayout) rootView, ipAddress,
          rlSettingsAreaAlarm, rlSettingsAutoTracking, rlSettingsBuzzer, rlSettingsMotionDetection,
          rlSettingsNotificationSettings, rlVideoMode, settingsGateway, settingsIp,
          settingsListMode, settingsNds, settingsNetworkInfo, settingsSpareNds, settingsSubnetMask,
          toolbar, tvAutoConfig, tvGateway, tvManuConfig, tvSubnetMask, tvTxtNds, tvTxtSpareNds);
    }
    // Runs only after a break, with id left at the lookup that failed. For example, if settings_ip
    // is absent but settings_gateway was found before it, the message names settings_ip in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so code that wants to handle a missing view
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
