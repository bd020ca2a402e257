/*
 * Holds typed references to the views of the activity_settings layout, so callers can reach each
 * settings row, toolbar control and container without repeated id lookups. Callers get an instance
 * from either inflate overload, which inflates the layout and hands its root to bind, or by
 * calling bind directly on a root that is already inflated. bind looks up every required child by
 * id in a fixed order and stops at the first one it cannot find. It then throws a
 * NullPointerException naming that id's resource, so a constructed binding never holds a null
 * view. The finished object exposes the views as public final fields, and getRoot returns the
 * RelativeLayout at the top.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dotview.DotTextView;
import com.zaldefen.view.SettingItemSwitchView;
import com.zaldefen.view.SettingItemSwitchViewEx;
import com.zaldefen.view.SettingItemTextView;
import com.zaldefen.view.SettingItemTextViewEx;
import com.ixdevex.icam.feat.advert_topon.view.TGNativeView;
import com.tg.app.R;
import com.tg.app.view.DeviceInfoView;

/**
 * Each field is assigned once in the constructor and the class is final, so the set of referenced
 * views is fixed for the binding's lifetime. The views themselves are the live objects of the
 * inflated hierarchy and remain mutable through these references.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy and the value getRoot returns. bind fills it by casting the View
   * it was given, so a root that is not a RelativeLayout fails with ClassCastException when the
   * binding is constructed.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * First view that bind looks up, under R.id.ai_settings. If it is absent, the thrown message
   * names this id and no later lookup runs.
   */
  @NonNull
  public final LinearLayout aiSettings;

  /**
   * Its resource id is already camelCase (R.id.batteryManage), so the field name equals the id.
   * Snake_case ids are converted instead, for example btn_more_settings becomes btnMoreSettings.
   */
  @NonNull
  public final SettingItemTextView batteryManage;

  /**
   * Declared as SettingItemTextView, not Button like btnSettingsDeleteDevice, so code using it
   * works through that class's API.
   */
  @NonNull
  public final SettingItemTextView btnMoreSettings;

  /**
   * Typed as a plain Button, so only the stock Button API is reachable through this field. If a
   * view of an unrelated class sits under R.id.btn_settings_delete_device, bind fails with
   * ClassCastException when the lookup result is assigned.
   */
  @NonNull
  public final Button btnSettingsDeleteDevice;

  @NonNull
  public final SettingItemTextView btnSettingsDeviceCry;

  @NonNull
  public final SettingItemTextView btnSettingsDeviceReboot;

  /**
   * The ConstraintLayout fields starting with cs are looked up independently of the ImageView
   * fields that share their stems. Removing any one of these ids from the layout makes the whole
   * bind fail, even if related views remain.
   */
  @NonNull
  public final ConstraintLayout csAiIdentificationBox;

  @NonNull
  public final ConstraintLayout csSittingNotification;

  @NonNull
  public final ConstraintLayout csSittingPositionSetting;

  @NonNull
  public final ConstraintLayout csTurnOnLightEyeProtect;

  /**
   * Declared as the base TextView type, so any TextView subclass placed under R.id.device_name
   * satisfies the assignment in bind.
   */
  @NonNull
  public final TextView deviceName;

  /**
   * Typed as DotTextView, so the view under R.id.dot_view must be that class or a subclass;
   * otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final DotTextView dotView;

  @NonNull
  public final SettingItemTextView electronicFenceSetting;

  /**
   * Typed as SettingItemSwitchView, like rlSettingsAlarmLight and rlSettingsStatusLight. The class
   * placed in the layout under R.id.fore_sight_menu must be assignable to this type, and the field
   * and local types in bind change together.
   */
  @NonNull
  public final SettingItemSwitchView foreSightMenu;

  /**
   * Both toolbar image buttons are searched for from the root, not from toolbar. bind therefore
   * finds them wherever they sit in the hierarchy, as long as their ids exist.
   */
  @NonNull
  public final ImageButton ibSettingsBackToolbar;

  @NonNull
  public final ImageButton ibSettingsCustomerToolbar;

  @NonNull
  public final SettingItemTextView installGuide;

  @NonNull
  public final ImageView ivAiIdentificationBox;

  @NonNull
  public final ImageView ivAiIdentificationBoxSvg;

  @NonNull
  public final ImageView ivSittingNotificationSetting;

  @NonNull
  public final ImageView ivSittingNotificationSettingSvg;

  @NonNull
  public final ImageView ivSittingPositionSetting;

  @NonNull
  public final ImageView ivSittingPositionSettingSvg;

  @NonNull
  public final ImageView ivTurnOnLightEyeProtect;

  @NonNull
  public final ImageView ivTurnOnLightEyeProtectSvg;

  /**
   * Required like every other field. If R.id.native_ad_view is missing from the layout, bind
   * throws, so this view must be present for any screen built from this binding.
   */
  @NonNull
  public final TGNativeView nativeAdView;

  /**
   * A LinearLayout container, unlike most neighbouring fields, which are setting item views; its
   * lookup uses R.id.reading_partner_ll.
   */
  @NonNull
  public final LinearLayout readingPartnerLl;

  @NonNull
  public final SettingItemTextView rlCruiseSetting;

  @NonNull
  public final SettingItemTextView rlSettingsAi;

  @NonNull
  public final SettingItemSwitchView rlSettingsAlarmLight;

  @NonNull
  public final SettingItemTextView rlSettingsAutoTracking;

  @NonNull
  public final SettingItemTextView rlSettingsBatterySleep;

  @NonNull
  public final SettingItemTextView rlSettingsBuzzer;

  @NonNull
  public final SettingItemTextView rlSettingsCarService;

  @NonNull
  public final SettingItemTextView rlSettingsCloudResolution;

  @NonNull
  public final SettingItemTextView rlSettingsCloudService;

  /**
   * Declared as SettingItemSwitchViewEx, the same type as rlSettingsDeviceBroadcast and
   * waterLevelMonitoring. Each field's declared type must match the class the layout places under
   * its id.
   */
  @NonNull
  public final SettingItemSwitchViewEx rlSettingsDeviceBeep;

  @NonNull
  public final SettingItemSwitchViewEx rlSettingsDeviceBroadcast;

  @NonNull
  public final SettingItemTextView rlSettingsDoorLockCall;

  @NonNull
  public final SettingItemTextView rlSettingsDoubleLight;

  @NonNull
  public final SettingItemTextView rlSettingsElectricityQuantity;

  @NonNull
  public final SettingItemTextView rlSettingsLaboratory;

  @NonNull
  public final SettingItemTextView rlSettingsLockbellPassword;

  @NonNull
  public final SettingItemTextView rlSettingsMotionDetection;

  @NonNull
  public final SettingItemTextView rlSettingsNotificationSettings;

  @NonNull
  public final SettingItemTextView rlSettingsParkingMonitoring;

  @NonNull
  public final SettingItemTextView rlSettingsPicture;

  /**
   * Shows the id-to-field naming: R.id.rl_settings_play_sleep_4g drops the underscores and
   * capitalizes each following part, giving rlSettingsPlaySleep4g.
   */
  @NonNull
  public final SettingItemTextView rlSettingsPlaySleep4g;

  @NonNull
  public final SettingItemTextView rlSettingsSdcardState;

  /**
   * The only field of type SettingItemTextViewEx. Every other text-style settings row here is
   * declared as SettingItemTextView.
   */
  @NonNull
  public final SettingItemTextViewEx rlSettingsSensitivity;

  @NonNull
  public final SettingItemTextView rlSettingsShare;

  /**
   * Despite the rl prefix it shares with the settings rows, this is a LinearLayout, so it offers
   * none of the setting item view API.
   */
  @NonNull
  public final LinearLayout rlSettingsShareUserTip;

  @NonNull
  public final SettingItemTextView rlSettingsSimService;

  @NonNull
  public final SettingItemTextView rlSettingsSmartSpeaker;

  @NonNull
  public final SettingItemTextView rlSettingsSpeaker;

  @NonNull
  public final SettingItemSwitchView rlSettingsStatusLight;

  @NonNull
  public final SettingItemTextView rlSettingsTemperatureHumidity;

  @NonNull
  public final SettingItemTextView rlSettingsTimeLapseVideoRecord;

  @NonNull
  public final SettingItemTextView rlSettingsTimeZone;

  @NonNull
  public final SettingItemTextView rlSettingsUserManagement;

  @NonNull
  public final SettingItemTextView rlSettingsVideo;

  @NonNull
  public final SettingItemTextView rlSettingsWechat;

  @NonNull
  public final SettingItemTextView screenSetting;

  /**
   * The ScrollView under R.id.scroll_view. Views nested inside it are still resolved from the
   * root, because bind searches the whole hierarchy below rootView.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * secondaryContainer, settingsAdvanced, settingsBase and settingsOther are all LinearLayout
   * containers. Each is looked up by its own id and is required like the rows it may hold.
   */
  @NonNull
  public final LinearLayout secondaryContainer;

  /**
   * Declared as plain View, so any view class under R.id.self_render_view is accepted. bind can
   * fail here only when the id is absent, never with ClassCastException.
   */
  @NonNull
  public final View selfRenderView;

  @NonNull
  public final LinearLayout settingsAdvanced;

  @NonNull
  public final LinearLayout settingsBase;

  /**
   * Typed as DeviceInfoView from com.tg.app.view, so the layout must put that class or a subclass
   * under R.id.settings_base_info.
   */
  @NonNull
  public final DeviceInfoView settingsBaseInfo;

  @NonNull
  public final SettingItemTextView settingsGuard;

  @NonNull
  public final LinearLayout settingsOther;

  /**
   * Same type as rootView but a separate view found by R.id.toolbar. The lookup searches below the
   * root, so the root cannot stand in for it.
   */
  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final SettingItemTextView videoRecordManage;

  /**
   * Looked up last in bind. Because lookups follow a fixed order, it is reported missing only when
   * every earlier id was found.
   */
  @NonNull
  public final SettingItemSwitchViewEx waterLevelMonitoring;

  /**
   * Stores the given views without checking any of them; the non-null guarantee comes from bind.
   * Arguments are positional and many share the SettingItemTextView type, so swapping two of them
   * still compiles but wires the wrong rows into the wrong fields.
   */
  public ActivitySettingsBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout aiSettings,
      @NonNull SettingItemTextView batteryManage, @NonNull SettingItemTextView btnMoreSettings,
      @NonNull Button btnSettingsDeleteDevice, @NonNull SettingItemTextView btnSettingsDeviceCry,
      @NonNull SettingItemTextView btnSettingsDeviceReboot,
      @NonNull ConstraintLayout csAiIdentificationBox,
      @NonNull ConstraintLayout csSittingNotification,
      @NonNull ConstraintLayout csSittingPositionSetting,
      @NonNull ConstraintLayout csTurnOnLightEyeProtect, @NonNull TextView deviceName,
      @NonNull DotTextView dotView, @NonNull SettingItemTextView electronicFenceSetting,
      @NonNull SettingItemSwitchView foreSightMenu, @NonNull ImageButton ibSettingsBackToolbar,
      @NonNull ImageButton ibSettingsCustomerToolbar, @NonNull SettingItemTextView installGuide,
      @NonNull ImageView ivAiIdentificationBox, @NonNull ImageView ivAiIdentificationBoxSvg,
      @NonNull ImageView ivSittingNotificationSetting,
      @NonNull ImageView ivSittingNotificationSettingSvg,
      @NonNull ImageView ivSittingPositionSetting, @NonNull ImageView ivSittingPositionSettingSvg,
      @NonNull ImageView ivTurnOnLightEyeProtect, @NonNull ImageView ivTurnOnLightEyeProtectSvg,
      @NonNull TGNativeView nativeAdView, @NonNull LinearLayout readingPartnerLl,
      @NonNull SettingItemTextView rlCruiseSetting, @NonNull SettingItemTextView rlSettingsAi,
      @NonNull SettingItemSwitchView rlSettingsAlarmLight,
      @NonNull SettingItemTextView rlSettingsAutoTracking,
      @NonNull SettingItemTextView rlSettingsBatterySleep,
      @NonNull SettingItemTextView rlSettingsBuzzer,
      @NonNull SettingItemTextView rlSettingsCarService,
      @NonNull SettingItemTextView rlSettingsCloudResolution,
      @NonNull SettingItemTextView rlSettingsCloudService,
      @NonNull SettingItemSwitchViewEx rlSettingsDeviceBeep,
      @NonNull SettingItemSwitchViewEx rlSettingsDeviceBroadcast,
      @NonNull SettingItemTextView rlSettingsDoorLockCall,
      @NonNull SettingItemTextView rlSettingsDoubleLight,
      @NonNull SettingItemTextView rlSettingsElectricityQuantity,
      @NonNull SettingItemTextView rlSettingsLaboratory,
      @NonNull SettingItemTextView rlSettingsLockbellPassword,
      @NonNull SettingItemTextView rlSettingsMotionDetection,
      @NonNull SettingItemTextView rlSettingsNotificationSettings,
      @NonNull SettingItemTextView rlSettingsParkingMonitoring,
      @NonNull SettingItemTextView rlSettingsPicture,
      @NonNull SettingItemTextView rlSettingsPlaySleep4g,
      @NonNull SettingItemTextView rlSettingsSdcardState,
      @NonNull SettingItemTextViewEx rlSettingsSensitivity,
      @NonNull SettingItemTextView rlSettingsShare, @NonNull LinearLayout rlSettingsShareUserTip,
      @NonNull SettingItemTextView rlSettingsSimService,
      @NonNull SettingItemTextView rlSettingsSmartSpeaker,
      @NonNull SettingItemTextView rlSettingsSpeaker,
      @NonNull SettingItemSwitchView rlSettingsStatusLight,
      @NonNull SettingItemTextView rlSettingsTemperatureHumidity,
      @NonNull SettingItemTextView rlSettingsTimeLapseVideoRecord,
      @NonNull SettingItemTextView rlSettingsTimeZone,
      @NonNull SettingItemTextView rlSettingsUserManagement,
      @NonNull SettingItemTextView rlSettingsVideo, @NonNull SettingItemTextView rlSettingsWechat,
      @NonNull SettingItemTextView screenSetting, @NonNull ScrollView scrollView,
      @NonNull LinearLayout secondaryContainer, @NonNull View selfRenderView,
      @NonNull LinearLayout settingsAdvanced, @NonNull LinearLayout settingsBase,
      @NonNull DeviceInfoView settingsBaseInfo, @NonNull SettingItemTextView settingsGuard,
      @NonNull LinearLayout settingsOther, @NonNull RelativeLayout toolbar,
      @NonNull SettingItemTextView videoRecordManage,
      @NonNull SettingItemSwitchViewEx waterLevelMonitoring) {
    // Plain reference assignments. When a view is added or removed, the field list, this parameter
    // list and the argument list in bind must stay aligned position by position.
    this.rootView = rootView;
    this.aiSettings = aiSettings;
    this.batteryManage = batteryManage;
    this.btnMoreSettings = btnMoreSettings;
    this.btnSettingsDeleteDevice = btnSettingsDeleteDevice;
    this.btnSettingsDeviceCry = btnSettingsDeviceCry;
    this.btnSettingsDeviceReboot = btnSettingsDeviceReboot;
    this.csAiIdentificationBox = csAiIdentificationBox;
    this.csSittingNotification = csSittingNotification;
    this.csSittingPositionSetting = csSittingPositionSetting;
    this.csTurnOnLightEyeProtect = csTurnOnLightEyeProtect;
    this.deviceName = deviceName;
    this.dotView = dotView;
    this.electronicFenceSetting = electronicFenceSetting;
    this.foreSightMenu = foreSightMenu;
    this.ibSettingsBackToolbar = ibSettingsBackToolbar;
    this.ibSettingsCustomerToolbar = ibSettingsCustomerToolbar;
    this.installGuide = installGuide;
    this.ivAiIdentificationBox = ivAiIdentificationBox;
    this.ivAiIdentificationBoxSvg = ivAiIdentificationBoxSvg;
    this.ivSittingNotificationSetting = ivSittingNotificationSetting;
    this.ivSittingNotificationSettingSvg = ivSittingNotificationSettingSvg;
    this.ivSittingPositionSetting = ivSittingPositionSetting;
    this.ivSittingPositionSettingSvg = ivSittingPositionSettingSvg;
    this.ivTurnOnLightEyeProtect = ivTurnOnLightEyeProtect;
    this.ivTurnOnLightEyeProtectSvg = ivTurnOnLightEyeProtectSvg;
    this.nativeAdView = nativeAdView;
    this.readingPartnerLl = readingPartnerLl;
    this.rlCruiseSetting = rlCruiseSetting;
    this.rlSettingsAi = rlSettingsAi;
    this.rlSettingsAlarmLight = rlSettingsAlarmLight;
    this.rlSettingsAutoTracking = rlSettingsAutoTracking;
    this.rlSettingsBatterySleep = rlSettingsBatterySleep;
    this.rlSettingsBuzzer = rlSettingsBuzzer;
    this.rlSettingsCarService = rlSettingsCarService;
    this.rlSettingsCloudResolution = rlSettingsCloudResolution;
    this.rlSettingsCloudService = rlSettingsCloudService;
    this.rlSettingsDeviceBeep = rlSettingsDeviceBeep;
    this.rlSettingsDeviceBroadcast = rlSettingsDeviceBroadcast;
    this.rlSettingsDoorLockCall = rlSettingsDoorLockCall;
    this.rlSettingsDoubleLight = rlSettingsDoubleLight;
    this.rlSettingsElectricityQuantity = rlSettingsElectricityQuantity;
    this.rlSettingsLaboratory = rlSettingsLaboratory;
    this.rlSettingsLockbellPassword = rlSettingsLockbellPassword;
    this.rlSettingsMotionDetection = rlSettingsMotionDetection;
    this.rlSettingsNotificationSettings = rlSettingsNotificationSettings;
    this.rlSettingsParkingMonitoring = rlSettingsParkingMonitoring;
    this.rlSettingsPicture = rlSettingsPicture;
    this.rlSettingsPlaySleep4g = rlSettingsPlaySleep4g;
    this.rlSettingsSdcardState = rlSettingsSdcardState;
    this.rlSettingsSensitivity = rlSettingsSensitivity;
    this.rlSettingsShare = rlSettingsShare;
    this.rlSettingsShareUserTip = rlSettingsShareUserTip;
    this.rlSettingsSimService = rlSettingsSimService;
    this.rlSettingsSmartSpeaker = rlSettingsSmartSpeaker;
    this.rlSettingsSpeaker = rlSettingsSpeaker;
    this.rlSettingsStatusLight = rlSettingsStatusLight;
    this.rlSettingsTemperatureHumidity = rlSettingsTemperatureHumidity;
    this.rlSettingsTimeLapseVideoRecord = rlSettingsTimeLapseVideoRecord;
    this.rlSettingsTimeZone = rlSettingsTimeZone;
    this.rlSettingsUserManagement = rlSettingsUserManagement;
    this.rlSettingsVideo = rlSettingsVideo;
    this.rlSettingsWechat = rlSettingsWechat;
    this.screenSetting = screenSetting;
    this.scrollView = scrollView;
    this.secondaryContainer = secondaryContainer;
    this.selfRenderView = selfRenderView;
    this.settingsAdvanced = settingsAdvanced;
    this.settingsBase = settingsBase;
    this.settingsBaseInfo = settingsBaseInfo;
    this.settingsGuard = settingsGuard;
    this.settingsOther = settingsOther;
    this.toolbar = toolbar;
    this.videoRecordManage = videoRecordManage;
    this.waterLevelMonitoring = waterLevelMonitoring;
  }

  /**
   * Narrows the View return type declared by ViewBinding to RelativeLayout, so callers get the
   * concrete root type without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so LayoutInflater has no parent to build layout params for the
    // root from. The returned root is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. With true, LayoutInflater would return parent
    // instead of the layout's root, and bind would search the wrong view. Passing parent still
    // lets LayoutInflater create layout params for the root from it.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // When attachToParent is true, parent must be non-null; with a null parent, the addView call
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attachment, so a missing id still throws even though the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any already inflated view whose descendants match activity_settings. Each required id
   * is searched among the children of rootView and below, and the first absent one aborts the
   * call. For example, if both R.id.dot_view and R.id.toolbar are missing, the message names
   * dot_view because it is looked up first.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by its resource name.
    int id;
    // break missingId jumps past the constructor call to the throw after the block, with id still
    // holding the failing lookup's id. The block itself ends in a return, so control reaches the
    // throw only through a break.
    missingId: {
      id = R.id.ai_settings;
      // The local's declared type fixes the cast for the generic result of findChildViewById. A
      // view of an incompatible class under an id throws ClassCastException on assignment, not the
      // missing-view NullPointerException below.
      LinearLayout aiSettings = ViewBindings.findChildViewById(rootView, id);
      if (aiSettings == null) {
        break missingId;
      }

      // Ids are not uniformly snake_case: batteryManage, installGuide, screenSetting,
      // secondaryContainer, videoRecordManage and waterLevelMonitoring are camelCase in R.id. The
      // lookup uses the id exactly as declared.
      id = R.id.batteryManage;
      SettingItemTextView batteryManage = ViewBindings.findChildViewById(rootView, id);
      if (batteryManage == null) {
        break missingId;
      }

      id = R.id.btn_more_settings;
      SettingItemTextView btnMoreSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreSettings == null) {
        break missingId;
      }

      id = R.id.btn_settings_delete_device;
      // Assigned to a Button local, so a view under this id must be a Button or a subclass for the
      // assignment to succeed.
      Button btnSettingsDeleteDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingsDeleteDevice == null) {
        break missingId;
      }

      id = R.id.btn_settings_device_cry;
      SettingItemTextView btnSettingsDeviceCry = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingsDeviceCry == null) {
        break missingId;
      }

      id = R.id.btn_settings_device_reboot;
      SettingItemTextView btnSettingsDeviceReboot = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingsDeviceReboot == null) {
        break missingId;
      }

      id = R.id.cs_ai_identification_box;
      ConstraintLayout csAiIdentificationBox = ViewBindings.findChildViewById(rootView, id);
      if (csAiIdentificationBox == null) {
        break missingId;
      }

      id = R.id.cs_sitting_notification;
      ConstraintLayout csSittingNotification = ViewBindings.findChildViewById(rootView, id);
      if (csSittingNotification == null) {
        break missingId;
      }

      id = R.id.cs_sitting_position_setting;
      ConstraintLayout csSittingPositionSetting = ViewBindings.findChildViewById(rootView, id);
      if (csSittingPositionSetting == null) {
        break missingId;
      }

      id = R.id.cs_turn_on_light_eye_protect;
      ConstraintLayout csTurnOnLightEyeProtect = ViewBindings.findChildViewById(rootView, id);
      if (csTurnOnLightEyeProtect == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.dot_view;
      // The DotTextView local means an ordinary TextView under R.id.dot_view would fail on
      // assignment, even though the id lookup itself succeeds.
      DotTextView dotView = ViewBindings.findChildViewById(rootView, id);
      if (dotView == null) {
        break missingId;
      }

      id = R.id.electronic_fence_setting;
      SettingItemTextView electronicFenceSetting = ViewBindings.findChildViewById(rootView, id);
      if (electronicFenceSetting == null) {
        break missingId;
      }

      id = R.id.fore_sight_menu;
      SettingItemSwitchView foreSightMenu = ViewBindings.findChildViewById(rootView, id);
      if (foreSightMenu == null) {
        break missingId;
      }

      id = R.id.ib_settings_back_toolbar;
      ImageButton ibSettingsBackToolbar = ViewBindings.findChildViewById(rootView, id);
      if (ibSettingsBackToolbar == null) {
        break missingId;
      }

      id = R.id.ib_settings_customer_toolbar;
      ImageButton ibSettingsCustomerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (ibSettingsCustomerToolbar == null) {
        break missingId;
      }

      id = R.id.installGuide;
      SettingItemTextView installGuide = ViewBindings.findChildViewById(rootView, id);
      if (installGuide == null) {
        break missingId;
      }

      id = R.id.iv_ai_identification_box;
      ImageView ivAiIdentificationBox = ViewBindings.findChildViewById(rootView, id);
      if (ivAiIdentificationBox == null) {
        break missingId;
      }

      id = R.id.iv_ai_identification_box_svg;
      ImageView ivAiIdentificationBoxSvg = ViewBindings.findChildViewById(rootView, id);
      if (ivAiIdentificationBoxSvg == null) {
        break missingId;
      }

      id = R.id.iv_sitting_notification_setting;
      ImageView ivSittingNotificationSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSittingNotificationSetting == null) {
        break missingId;
      }

      id = R.id.iv_sitting_notification_setting_svg;
      ImageView ivSittingNotificationSettingSvg = ViewBindings.findChildViewById(rootView, id);
      if (ivSittingNotificationSettingSvg == null) {
        break missingId;
      }

      id = R.id.iv_sitting_position_setting;
      ImageView ivSittingPositionSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSittingPositionSetting == null) {
        break missingId;
      }

      id = R.id.iv_sitting_position_setting_svg;
      ImageView ivSittingPositionSettingSvg = ViewBindings.findChildViewById(rootView, id);
      if (ivSittingPositionSettingSvg == null) {
        break missingId;
      }

      id = R.id.iv_turn_on_light_eye_protect;
      ImageView ivTurnOnLightEyeProtect = ViewBindings.findChildViewById(rootView, id);
      if (ivTurnOnLightEyeProtect == null) {
        break missingId;
      }

      id = R.id.iv_turn_on_light_eye_protect_svg;
      ImageView ivTurnOnLightEyeProtectSvg = ViewBindings.findChildViewById(rootView, id);
      if (ivTurnOnLightEyeProtectSvg == null) {
        break missingId;
      }

      id = R.id.native_ad_view;
      // A TGNativeView must be present under R.id.native_ad_view; its absence ends binding here,
      // before any of the later rows are looked up.
      TGNativeView nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.reading_partner_ll;
      LinearLayout readingPartnerLl = ViewBindings.findChildViewById(rootView, id);
      if (readingPartnerLl == null) {
        break missingId;
      }

      id = R.id.rl_cruise_setting;
      SettingItemTextView rlCruiseSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlCruiseSetting == null) {
        break missingId;
      }

      id = R.id.rl_settings_ai;
      SettingItemTextView rlSettingsAi = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsAi == null) {
        break missingId;
      }

      id = R.id.rl_settings_alarm_light;
      SettingItemSwitchView rlSettingsAlarmLight = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsAlarmLight == null) {
        break missingId;
      }

      id = R.id.rl_settings_auto_tracking;
      SettingItemTextView rlSettingsAutoTracking = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsAutoTracking == null) {
        break missingId;
      }

      id = R.id.rl_settings_battery_sleep;
      SettingItemTextView rlSettingsBatterySleep = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsBatterySleep == null) {
        break missingId;
      }

      id = R.id.rl_settings_buzzer;
      SettingItemTextView rlSettingsBuzzer = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsBuzzer == null) {
        break missingId;
      }

      id = R.id.rl_settings_car_service;
      SettingItemTextView rlSettingsCarService = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsCarService == null) {
        break missingId;
      }

      id = R.id.rl_settings_cloud_resolution;
      SettingItemTextView rlSettingsCloudResolution = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsCloudResolution == null) {
        break missingId;
      }

      id = R.id.rl_settings_cloud_service;
      SettingItemTextView rlSettingsCloudService = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsCloudService == null) {
        break missingId;
      }

      id = R.id.rl_settings_device_beep;
      SettingItemSwitchViewEx rlSettingsDeviceBeep = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsDeviceBeep == null) {
        break missingId;
      }

      id = R.id.rl_settings_device_broadcast;
      SettingItemSwitchViewEx rlSettingsDeviceBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsDeviceBroadcast == null) {
        break missingId;
      }

      id = R.id.rl_settings_door_lock_call;
      SettingItemTextView rlSettingsDoorLockCall = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsDoorLockCall == null) {
        break missingId;
      }

      id = R.id.rl_settings_double_light;
      SettingItemTextView rlSettingsDoubleLight = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsDoubleLight == null) {
        break missingId;
      }

      id = R.id.rl_settings_electricity_quantity;
      SettingItemTextView rlSettingsElectricityQuantity = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsElectricityQuantity == null) {
        break missingId;
      }

      id = R.id.rl_settings_laboratory;
      SettingItemTextView rlSettingsLaboratory = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsLaboratory == null) {
        break missingId;
      }

      id = R.id.rl_settings_lockbell_password;
      SettingItemTextView rlSettingsLockbellPassword = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsLockbellPassword == null) {
        break missingId;
      }

      id = R.id.rl_settings_motion_detection;
      SettingItemTextView rlSettingsMotionDetection = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsMotionDetection == null) {
        break missingId;
      }

      id = R.id.rl_settings_notification_settings;
      SettingItemTextView rlSettingsNotificationSettings = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsNotificationSettings == null) {
        break missingId;
      }

      id = R.id.rl_settings_parking_monitoring;
      SettingItemTextView rlSettingsParkingMonitoring = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsParkingMonitoring == null) {
        break missingId;
      }

      id = R.id.rl_settings_picture;
      SettingItemTextView rlSettingsPicture = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsPicture == null) {
        break missingId;
      }

      id = R.id.rl_settings_play_sleep_4g;
      SettingItemTextView rlSettingsPlaySleep4g = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsPlaySleep4g == null) {
        break missingId;
      }

      id = R.id.rl_settings_sdcard_state;
      SettingItemTextView rlSettingsSdcardState = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsSdcardState == null) {
        break missingId;
      }

      id = R.id.rl_settings_sensitivity;
      // The one lookup typed SettingItemTextViewEx; a SettingItemTextView that is not of that type
      // under this id fails on assignment.
      SettingItemTextViewEx rlSettingsSensitivity = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsSensitivity == null) {
        break missingId;
      }

      id = R.id.rl_settings_share;
      SettingItemTextView rlSettingsShare = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsShare == null) {
        break missingId;
      }

      id = R.id.rl_settings_share_user_tip;
      LinearLayout rlSettingsShareUserTip = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsShareUserTip == null) {
        break missingId;
      }

      id = R.id.rl_settings_sim_service;
      SettingItemTextView rlSettingsSimService = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsSimService == null) {
        break missingId;
      }

      id = R.id.rl_settings_smart_speaker;
      SettingItemTextView rlSettingsSmartSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsSmartSpeaker == null) {
        break missingId;
      }

      id = R.id.rl_settings_speaker;
      SettingItemTextView rlSettingsSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsSpeaker == null) {
        break missingId;
      }

      id = R.id.rl_settings_status_light;
      SettingItemSwitchView rlSettingsStatusLight = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsStatusLight == null) {
        break missingId;
      }

      id = R.id.rl_settings_temperature_humidity;
      SettingItemTextView rlSettingsTemperatureHumidity = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsTemperatureHumidity == null) {
        break missingId;
      }

      id = R.id.rl_settings_time_lapse_video_record;
      SettingItemTextView rlSettingsTimeLapseVideoRecord = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsTimeLapseVideoRecord == null) {
        break missingId;
      }

      id = R.id.rl_settings_time_zone;
      SettingItemTextView rlSettingsTimeZone = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsTimeZone == null) {
        break missingId;
      }

      id = R.id.rl_settings_user_management;
      SettingItemTextView rlSettingsUserManagement = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsUserManagement == null) {
        break missingId;
      }

      id = R.id.rl_settings_video;
      SettingItemTextView rlSettingsVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsVideo == null) {
        break missingId;
      }

      id = R.id.rl_settings_wechat;
      SettingItemTextView rlSettingsWechat = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsWechat == null) {
        break missingId;
      }

      id = R.id.screenSetting;
      SettingItemTextView screenSetting = ViewBindings.findChildViewById(rootView, id);
      if (screenSetting == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.secondaryContainer;
      LinearLayout secondaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondaryContainer == null) {
        break missingId;
      }

      id = R.id.self_render_view;
      // A plain View local, so this step checks only that R.id.self_render_view exists, not the
      // class of the view.
      View selfRenderView = ViewBindings.findChildViewById(rootView, id);
      if (selfRenderView == null) {
        break missingId;
      }

      id = R.id.settings_advanced;
      LinearLayout settingsAdvanced = ViewBindings.findChildViewById(rootView, id);
      if (settingsAdvanced == null) {
        break missingId;
      }

      id = R.id.settings_base;
      LinearLayout settingsBase = ViewBindings.findChildViewById(rootView, id);
      if (settingsBase == null) {
        break missingId;
      }

      id = R.id.settings_base_info;
      // Requires a DeviceInfoView under R.id.settings_base_info; this is the only field of that
      // type.
      DeviceInfoView settingsBaseInfo = ViewBindings.findChildViewById(rootView, id);
      if (settingsBaseInfo == null) {
        break missingId;
      }

      id = R.id.settings_guard;
      SettingItemTextView settingsGuard = ViewBindings.findChildViewById(rootView, id);
      if (settingsGuard == null) {
        break missingId;
      }

      id = R.id.settings_other;
      LinearLayout settingsOther = ViewBindings.findChildViewById(rootView, id);
      if (settingsOther == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Although rootView is also a RelativeLayout, the search runs over its children, so the root
      // never matches R.id.toolbar even if it carries that id.
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.videoRecordManage;
      SettingItemTextView videoRecordManage = ViewBindings.findChildViewById(rootView, id);
      if (videoRecordManage == null) {
        break missingId;
      }

      id = R.id.waterLevelMonitoring;
      // Final lookup; once it passes, every required view has been found and the constructor call
      // below always runs.
      SettingItemSwitchViewEx waterLevelMonitoring = ViewBindings.findChildViewById(rootView, id);
      if (waterLevelMonitoring == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. Casting rootView to RelativeLayout throws
      // ClassCastException if the layout's root is another kind of view. The arguments must follow
      // the constructor's parameter order exactly.
      return new ActivitySettingsBinding((RelativeLayout) rootView, aiSettings, batteryManage,
          btnMoreSettings, btnSettingsDeleteDevice, btnSettingsDeviceCry, btnSettingsDeviceReboot,
          csAiIdentificationBox, csSittingNotification, csSittingPositionSetting,
          csTurnOnLightEyeProtect, deviceName, dotView, electronicFenceSetting, foreSightMenu,
          ibSettingsBackToolbar, ibSettingsCustomerToolbar, installGuide, ivAiIdentificationBox,
          ivAiIdentificationBoxSvg, ivSittingNotificationSetting, ivSittingNotificationSettingSvg,
          ivSittingPositionSetting, ivSittingPositionSettingSvg, ivTurnOnLightEyeProtect,
          ivTurnOnLightEyeProtectSvg, nativeAdView, readingPartnerLl, rlCruiseSetting,
          rlSettingsAi, rlSettingsAlarmLight, rlSettingsAutoTracking, rlSettingsBatterySleep,
          rlSettingsBuzzer, rlSettingsCarService, rlSettingsCloudResolution, rlSettingsCloudService,
          rlSettingsDeviceBeep, rlSettingsDeviceBroadcast, rlSettingsDoorLockCall,
          rlSettingsDoubleLight, rlSettingsElectricityQuantity, rlSettingsLaboratory,
          rlSettingsLockbellPassword, rlSettingsMotionDetection, rlSettingsNotificationSettings,
          rlSettingsParkingMonitoring, rlSettingsPicture, rlSettingsPlaySleep4g,
          rlSettingsSdcardState, rlSettingsSensitivity, rlSettingsShare, rlSettingsShareUserTip,
          rlSettingsSimService, rlSettingsSmartSpeaker, rlSettingsSpeaker, rlSettingsStatusLight,
          rlSettingsTemperatureHumidity, rlSettingsTimeLapseVideoRecord, rlSettingsTimeZone,
          rlSettingsUserManagement, rlSettingsVideo, rlSettingsWechat, screenSetting, scrollView,
          secondaryContainer, selfRenderView, settingsAdvanced, settingsBase, settingsBaseInfo,
          settingsGuard, settingsOther, toolbar, videoRecordManage, waterLevelMonitoring);
    }
    // getResourceName turns the numeric id left by the failing lookup into its full resource name,
    // so the message names the view rather than showing a number. It throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a partly bound object. The exception type is
    // NullPointerException even though nothing was dereferenced, so callers catching it will see
    // this message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
