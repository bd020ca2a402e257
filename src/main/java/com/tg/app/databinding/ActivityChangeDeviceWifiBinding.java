/*
 * Binds the activity_change_device_wifi layout to typed final fields. Either inflate overload
 * builds the view tree and passes its root to bind, and bind can also be called directly on a tree
 * that is already inflated. bind finds twelve required child views by id and hands them, with the
 * root, to the constructor. The resulting object only holds references: it keeps no other state
 * and does nothing to the views beyond finding them.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityChangeDeviceWifiBinding implements ViewBinding {
  /**
   * The top view of the layout. bind casts the view it receives to RelativeLayout only when it
   * builds the binding, so a root of another class fails with ClassCastException after every child
   * lookup has already succeeded.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnChangeCameraWifiSearchRetry;

  @NonNull
  public final Button btnSearchConnectSendWifiInfo;

  @NonNull
  public final LinearLayout changeCameraWifiSearchLayout;

  @NonNull
  public final LinearLayout changeCameraWifiSearchRetryLayout;

  @NonNull
  public final CheckBox checkboxSearchConnect;

  @NonNull
  public final EditText edtSearchConnectWifiName;

  @NonNull
  public final EditText edtSearchConnectWifiPassword;

  @NonNull
  public final ImageView ivSearchConnectClear;

  @NonNull
  public final LinearLayout llSearchConnectWifi;

  @NonNull
  public final ListView searchConnectList;

  @NonNull
  public final TextView settingChangeDeviceWifiTipsTextView;

  /**
   * Typed as a plain View, so any view class under the toolbar id is accepted without a type check
   * at the cast.
   */
  @NonNull
  public final View toolbar;

  /**
   * Stores each argument as given, with no lookups or checks of its own, so when it is called
   * directly nothing ties the arguments to one inflated layout.
   */
  public ActivityChangeDeviceWifiBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnChangeCameraWifiSearchRetry, @NonNull Button btnSearchConnectSendWifiInfo,
      @NonNull LinearLayout changeCameraWifiSearchLayout,
      @NonNull LinearLayout changeCameraWifiSearchRetryLayout,
      @NonNull CheckBox checkboxSearchConnect, @NonNull EditText edtSearchConnectWifiName,
      @NonNull EditText edtSearchConnectWifiPassword, @NonNull ImageView ivSearchConnectClear,
      @NonNull LinearLayout llSearchConnectWifi, @NonNull ListView searchConnectList,
      @NonNull TextView settingChangeDeviceWifiTipsTextView, @NonNull View toolbar) {
    this.rootView = rootView;
    this.btnChangeCameraWifiSearchRetry = btnChangeCameraWifiSearchRetry;
    this.btnSearchConnectSendWifiInfo = btnSearchConnectSendWifiInfo;
    this.changeCameraWifiSearchLayout = changeCameraWifiSearchLayout;
    this.changeCameraWifiSearchRetryLayout = changeCameraWifiSearchRetryLayout;
    this.checkboxSearchConnect = checkboxSearchConnect;
    this.edtSearchConnectWifiName = edtSearchConnectWifiName;
    this.edtSearchConnectWifiPassword = edtSearchConnectWifiPassword;
    this.ivSearchConnectClear = ivSearchConnectClear;
    this.llSearchConnectWifi = llSearchConnectWifi;
    this.searchConnectList = searchConnectList;
    this.settingChangeDeviceWifiTipsTextView = settingChangeDeviceWifiTipsTextView;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same RelativeLayout that bind received, which is the inflated top view and not one
   * of its children.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout parameters from a container and is attached
   * nowhere.
   */
  @NonNull
  public static ActivityChangeDeviceWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, so the root is built with layout parameters suited
   * to that parent, and adds it afterwards only when asked. When attachToParent is true, parent
   * must be non-null because addView is called on it.
   */
  @NonNull
  public static ActivityChangeDeviceWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_change_device_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeDeviceWifiBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The labeled block gives every failed lookup one shared exit to the error path below, while
    // full success leaves through the return at the end of the block.
    missingId: {
      id = R.id.btn_change_camera_wifi_search_retry;
      // findChildViewById has a generic return type, so a view that has this id but a different
      // class throws ClassCastException on assignment instead of reaching the null branch.
      Button btnChangeCameraWifiSearchRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeCameraWifiSearchRetry == null) {
        break missingId;
      }

      id = R.id.btn_search_connect_send_wifi_info;
      Button btnSearchConnectSendWifiInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchConnectSendWifiInfo == null) {
        break missingId;
      }

      id = R.id.change_camera_wifi_search_layout;
      LinearLayout changeCameraWifiSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeCameraWifiSearchLayout == null) {
        break missingId;
      }

      id = R.id.change_camera_wifi_search_retry_layout;
      LinearLayout changeCameraWifiSearchRetryLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeCameraWifiSearchRetryLayout == null) {
        break missingId;
      }

      id = R.id.checkbox_search_connect;
      CheckBox checkboxSearchConnect = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSearchConnect == null) {
        break missingId;
      }

      id = R.id.edt_search_connect_wifi_name;
      EditText edtSearchConnectWifiName = ViewBindings.findChildViewById(rootView, id);
      if (edtSearchConnectWifiName == null) {
        break missingId;
      }

      id = R.id.edt_search_connect_wifi_password;
      EditText edtSearchConnectWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtSearchConnectWifiPassword == null) {
        break missingId;
      }

      id = R.id.iv_search_connect_clear;
      ImageView ivSearchConnectClear = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchConnectClear == null) {
        break missingId;
      }

      id = R.id.ll_search_connect_wifi;
      LinearLayout llSearchConnectWifi = ViewBindings.findChildViewById(rootView, id);
      if (llSearchConnectWifi == null) {
        break missingId;
      }

      id = R.id.search_connect_list;
      ListView searchConnectList = ViewBindings.findChildViewById(rootView, id);
      if (searchConnectList == null) {
        break missingId;
      }

      id = R.id.setting_change_device_wifi_tips_text_view;
      TextView settingChangeDeviceWifiTipsTextView = ViewBindings.findChildViewById(rootView, id);
      if (settingChangeDeviceWifiTipsTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all twelve lookups have returned views.
      return new ActivityChangeDeviceWifiBinding((RelativeLayout) rootView,
          btnChangeCameraWifiSearchRetry, btnSearchConnectSendWifiInfo, changeCameraWifiSearchLayout,
          changeCameraWifiSearchRetryLayout, checkboxSearchConnect, edtSearchConnectWifiName,
          edtSearchConnectWifiPassword, ivSearchConnectClear, llSearchConnectWifi, searchConnectList,
          settingChangeDeviceWifiTipsTextView, toolbar);
    }
    // id still holds the id that failed, so the message names the first missing view, and views
    // missing further down go unreported. For example, if checkbox_search_connect is absent, the
    // four lookups before it have passed, and getResourceName gives that id's full
    // package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view is reported as a NullPointerException, and no binding is
    // created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
