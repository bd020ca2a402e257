/*
 * Gives typed, non-null access to 27 views of a service status layout whose contents are added
 * straight into a caller's parent view. inflate adds the layout's contents to that parent and then
 * calls bind on the parent itself, so the parent becomes rootView. bind looks up each view ID
 * among the root's descendants in a fixed order. If every view is found, it passes them with the
 * root to the constructor; otherwise it stops at the first missing one and throws a
 * NullPointerException carrying that ID's resource name. All fields are final and set once, so a
 * binding never changes after creation.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;
import com.tg.app.widget.HorizontalServiceStatusList;

/**
 * Instances only hold references: every field is final, is assigned once in the constructor and is
 * marked non-null, so once bind succeeds callers can use any view without null checks.
 */
public final class DeviceListServiceStatusLayoutBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever view was handed to bind, which after inflate is the
   * caller's parent rather than an element of this layout.
   */
  @NonNull
  public final View rootView;

  /**
   * The alert tip views come in a big and a small variant, each a container with an icon and a
   * text view, and bind requires all six.
   */
  @NonNull
  public final RelativeLayout alertTipLayoutBig;

  @NonNull
  public final ImageView alertTipLayoutBigIcon;

  @NonNull
  public final TextView alertTipLayoutBigTv;

  @NonNull
  public final LinearLayout alertTipLayoutSmall;

  @NonNull
  public final ImageView alertTipLayoutSmallIcon;

  @NonNull
  public final TextView alertTipLayoutSmallTv;

  /**
   * These six small function icons use snake_case IDs while the group and indicator fields below
   * use camelCase ones; every field name follows its ID's spelling, which is why stateWeChatGroup
   * and stateWechatIndicator differ in capitalisation.
   */
  @NonNull
  public final ImageView btnDeviceFunction4gSmall;

  @NonNull
  public final ImageView btnDeviceFunctionAiSmall;

  @NonNull
  public final ImageView btnDeviceFunctionCarSmall;

  @NonNull
  public final ImageView btnDeviceFunctionCloudSmall;

  @NonNull
  public final ImageView btnDeviceFunctionWechatSmall;

  @NonNull
  public final ImageView btnDeviceFunctionWifiSmall;

  @NonNull
  public final TextView cloudReceiveHint;

  @NonNull
  public final HorizontalServiceStatusList horServiceStatusList;

  @NonNull
  public final LinearLayout smallServiceStatusLayout;

  /**
   * Each service pairs a FrameLayout group with an ImageView indicator, in the order 4G, AI, car,
   * cloud and WeChat.
   */
  @NonNull
  public final FrameLayout state4GGroup;

  @NonNull
  public final ImageView state4GIndicator;

  @NonNull
  public final FrameLayout stateAiGroup;

  @NonNull
  public final ImageView stateAiIndicator;

  @NonNull
  public final FrameLayout stateCarGroup;

  @NonNull
  public final ImageView stateCarIndicator;

  @NonNull
  public final FrameLayout stateCloudGroup;

  @NonNull
  public final ImageView stateCloudIndicator;

  @NonNull
  public final FrameLayout stateWeChatGroup;

  @NonNull
  public final ImageView stateWechatIndicator;

  /**
   * Unlike the other groups, this one has no indicator field beside it; only the group itself is
   * bound.
   */
  @NonNull
  public final FrameLayout stateWiFiCloudGroup;

  @NonNull
  public final TextView wifiReceiveHint;

  /**
   * Takes the root and the 27 views in field order and stores them without checks; bind is the
   * path that ensures none is null, so a direct caller must supply non-null views itself.
   */
  public DeviceListServiceStatusLayoutBinding(@NonNull View rootView,
      @NonNull RelativeLayout alertTipLayoutBig, @NonNull ImageView alertTipLayoutBigIcon,
      @NonNull TextView alertTipLayoutBigTv, @NonNull LinearLayout alertTipLayoutSmall,
      @NonNull ImageView alertTipLayoutSmallIcon, @NonNull TextView alertTipLayoutSmallTv,
      @NonNull ImageView btnDeviceFunction4gSmall, @NonNull ImageView btnDeviceFunctionAiSmall,
      @NonNull ImageView btnDeviceFunctionCarSmall, @NonNull ImageView btnDeviceFunctionCloudSmall,
      @NonNull ImageView btnDeviceFunctionWechatSmall, @NonNull ImageView btnDeviceFunctionWifiSmall,
      @NonNull TextView cloudReceiveHint, @NonNull HorizontalServiceStatusList horServiceStatusList,
      @NonNull LinearLayout smallServiceStatusLayout, @NonNull FrameLayout state4GGroup,
      @NonNull ImageView state4GIndicator, @NonNull FrameLayout stateAiGroup,
      @NonNull ImageView stateAiIndicator, @NonNull FrameLayout stateCarGroup,
      @NonNull ImageView stateCarIndicator, @NonNull FrameLayout stateCloudGroup,
      @NonNull ImageView stateCloudIndicator, @NonNull FrameLayout stateWeChatGroup,
      @NonNull ImageView stateWechatIndicator, @NonNull FrameLayout stateWiFiCloudGroup,
      @NonNull TextView wifiReceiveHint) {
    this.rootView = rootView;
    this.alertTipLayoutBig = alertTipLayoutBig;
    this.alertTipLayoutBigIcon = alertTipLayoutBigIcon;
    this.alertTipLayoutBigTv = alertTipLayoutBigTv;
    this.alertTipLayoutSmall = alertTipLayoutSmall;
    this.alertTipLayoutSmallIcon = alertTipLayoutSmallIcon;
    this.alertTipLayoutSmallTv = alertTipLayoutSmallTv;
    this.btnDeviceFunction4gSmall = btnDeviceFunction4gSmall;
    this.btnDeviceFunctionAiSmall = btnDeviceFunctionAiSmall;
    this.btnDeviceFunctionCarSmall = btnDeviceFunctionCarSmall;
    this.btnDeviceFunctionCloudSmall = btnDeviceFunctionCloudSmall;
    this.btnDeviceFunctionWechatSmall = btnDeviceFunctionWechatSmall;
    this.btnDeviceFunctionWifiSmall = btnDeviceFunctionWifiSmall;
    this.cloudReceiveHint = cloudReceiveHint;
    this.horServiceStatusList = horServiceStatusList;
    this.smallServiceStatusLayout = smallServiceStatusLayout;
    this.state4GGroup = state4GGroup;
    this.state4GIndicator = state4GIndicator;
    this.stateAiGroup = stateAiGroup;
    this.stateAiIndicator = stateAiIndicator;
    this.stateCarGroup = stateCarGroup;
    this.stateCarIndicator = stateCarIndicator;
    this.stateCloudGroup = stateCloudGroup;
    this.stateCloudIndicator = stateCloudIndicator;
    this.stateWeChatGroup = stateWeChatGroup;
    this.stateWechatIndicator = stateWechatIndicator;
    this.stateWiFiCloudGroup = stateWiFiCloudGroup;
    this.wifiReceiveHint = wifiReceiveHint;
  }

  /**
   * Returns whatever view bind received; after inflate that is the caller's parent, which also
   * holds any children it had before.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent, because the layout's contents are always added directly
   * into the given parent.
   */
  @NonNull
  public static DeviceListServiceStatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation and is not enforced at runtime, so a null parent is rejected
    // here with a NullPointerException naming the argument before the inflater is used.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent; its return value is ignored
    // because bind searches parent.
    inflater.inflate(R.layout.device_list_service_status_layout, parent);
    // Because bind receives parent, IDs are resolved across everything parent holds, not just the
    // views inflated a line above.
    return bind(parent);
  }

  /**
   * Nothing is inflated here; any view whose descendants carry all 27 IDs can be bound.
   */
  @NonNull
  public static DeviceListServiceStatusLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID so the first missing view can be named in the exception.
    int id;
    // The labelled block lets each failed lookup break straight to the exception code after it,
    // skipping the constructor; reaching the return means every lookup found a view.
    missingId: {
      // Lookups run in a fixed order and stop at the first null, so only that ID is reported: if
      // alert_tip_layout_small and wifiReceiveHint are both absent, the message names
      // alert_tip_layout_small and the later lookups never run.
      id = R.id.alert_tip_layout_big;
      RelativeLayout alertTipLayoutBig = ViewBindings.findChildViewById(rootView, id);
      if (alertTipLayoutBig == null) {
        break missingId;
      }

      id = R.id.alert_tip_layout_big_icon;
      ImageView alertTipLayoutBigIcon = ViewBindings.findChildViewById(rootView, id);
      if (alertTipLayoutBigIcon == null) {
        break missingId;
      }

      id = R.id.alert_tip_layout_big_tv;
      TextView alertTipLayoutBigTv = ViewBindings.findChildViewById(rootView, id);
      if (alertTipLayoutBigTv == null) {
        break missingId;
      }

      id = R.id.alert_tip_layout_small;
      LinearLayout alertTipLayoutSmall = ViewBindings.findChildViewById(rootView, id);
      if (alertTipLayoutSmall == null) {
        break missingId;
      }

      id = R.id.alert_tip_layout_small_icon;
      ImageView alertTipLayoutSmallIcon = ViewBindings.findChildViewById(rootView, id);
      if (alertTipLayoutSmallIcon == null) {
        break missingId;
      }

      id = R.id.alert_tip_layout_small_tv;
      TextView alertTipLayoutSmallTv = ViewBindings.findChildViewById(rootView, id);
      if (alertTipLayoutSmallTv == null) {
        break missingId;
      }

      id = R.id.btn_device_function_4g_small;
      ImageView btnDeviceFunction4gSmall = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceFunction4gSmall == null) {
        break missingId;
      }

      id = R.id.btn_device_function_ai_small;
      ImageView btnDeviceFunctionAiSmall = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceFunctionAiSmall == null) {
        break missingId;
      }

      id = R.id.btn_device_function_car_small;
      ImageView btnDeviceFunctionCarSmall = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceFunctionCarSmall == null) {
        break missingId;
      }

      id = R.id.btn_device_function_cloud_small;
      ImageView btnDeviceFunctionCloudSmall = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceFunctionCloudSmall == null) {
        break missingId;
      }

      id = R.id.btn_device_function_wechat_small;
      ImageView btnDeviceFunctionWechatSmall = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceFunctionWechatSmall == null) {
        break missingId;
      }

      id = R.id.btn_device_function_wifi_small;
      ImageView btnDeviceFunctionWifiSmall = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceFunctionWifiSmall == null) {
        break missingId;
      }

      id = R.id.cloudReceiveHint;
      TextView cloudReceiveHint = ViewBindings.findChildViewById(rootView, id);
      if (cloudReceiveHint == null) {
        break missingId;
      }

      id = R.id.horServiceStatusList;
      // The generic lookup is cast on assignment, so a view with this ID but of another class
      // raises ClassCastException here instead of producing null.
      HorizontalServiceStatusList horServiceStatusList = ViewBindings.findChildViewById(rootView, id);
      if (horServiceStatusList == null) {
        break missingId;
      }

      id = R.id.small_service_status_layout;
      LinearLayout smallServiceStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (smallServiceStatusLayout == null) {
        break missingId;
      }

      id = R.id.state4GGroup;
      FrameLayout state4GGroup = ViewBindings.findChildViewById(rootView, id);
      if (state4GGroup == null) {
        break missingId;
      }

      id = R.id.state4GIndicator;
      ImageView state4GIndicator = ViewBindings.findChildViewById(rootView, id);
      if (state4GIndicator == null) {
        break missingId;
      }

      id = R.id.stateAiGroup;
      FrameLayout stateAiGroup = ViewBindings.findChildViewById(rootView, id);
      if (stateAiGroup == null) {
        break missingId;
      }

      id = R.id.stateAiIndicator;
      ImageView stateAiIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stateAiIndicator == null) {
        break missingId;
      }

      id = R.id.stateCarGroup;
      FrameLayout stateCarGroup = ViewBindings.findChildViewById(rootView, id);
      if (stateCarGroup == null) {
        break missingId;
      }

      id = R.id.stateCarIndicator;
      ImageView stateCarIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stateCarIndicator == null) {
        break missingId;
      }

      id = R.id.stateCloudGroup;
      FrameLayout stateCloudGroup = ViewBindings.findChildViewById(rootView, id);
      if (stateCloudGroup == null) {
        break missingId;
      }

      id = R.id.stateCloudIndicator;
      ImageView stateCloudIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stateCloudIndicator == null) {
        break missingId;
      }

      id = R.id.stateWeChatGroup;
      FrameLayout stateWeChatGroup = ViewBindings.findChildViewById(rootView, id);
      if (stateWeChatGroup == null) {
        break missingId;
      }

      id = R.id.stateWechatIndicator;
      ImageView stateWechatIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stateWechatIndicator == null) {
        break missingId;
      }

      id = R.id.stateWiFiCloudGroup;
      FrameLayout stateWiFiCloudGroup = ViewBindings.findChildViewById(rootView, id);
      if (stateWiFiCloudGroup == null) {
        break missingId;
      }

      id = R.id.wifiReceiveHint;
      TextView wifiReceiveHint = ViewBindings.findChildViewById(rootView, id);
      if (wifiReceiveHint == null) {
        break missingId;
      }

      // The root is passed as is, and each found view goes into the field of the same name.
      return new DeviceListServiceStatusLayoutBinding(rootView, alertTipLayoutBig,
          alertTipLayoutBigIcon, alertTipLayoutBigTv, alertTipLayoutSmall, alertTipLayoutSmallIcon,
          alertTipLayoutSmallTv, btnDeviceFunction4gSmall, btnDeviceFunctionAiSmall,
          btnDeviceFunctionCarSmall, btnDeviceFunctionCloudSmall, btnDeviceFunctionWechatSmall,
          btnDeviceFunctionWifiSmall, cloudReceiveHint, horServiceStatusList,
          smallServiceStatusLayout, state4GGroup, state4GIndicator, stateAiGroup, stateAiIndicator,
          stateCarGroup, stateCarIndicator, stateCloudGroup, stateCloudIndicator, stateWeChatGroup,
          stateWechatIndicator, stateWiFiCloudGroup, wifiReceiveHint);
    }
    // id still holds the ID of the lookup that failed; getResourceName turns it into the full
    // resource name in package:type/entry form, so the message names the view rather than showing
    // a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout lacking a required view fails at bind time instead of leaving a
    // null field for later code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
