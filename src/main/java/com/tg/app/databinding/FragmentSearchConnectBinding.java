/*
 * Binds fragment_search_connect, the screen that holds a send button, a checkbox, name and
 * password fields, a clear icon, a panel, two list views and two text views under a RelativeLayout
 * root. inflate creates the view tree and delegates to bind. bind resolves all ten children by id
 * in a fixed order and throws on the first one that is absent. The resulting object exposes every
 * view through final fields, and getRoot returns the root.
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

public final class FragmentSearchConnectBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout, and the object getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnSearchConnectSendWifiInfo;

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

  /**
   * This and searchWifiDeviceList are separate ids, and bind fails unless both list views are
   * present.
   */
  @NonNull
  public final ListView searchConnectList;

  @NonNull
  public final ListView searchWifiDeviceList;

  @NonNull
  public final TextView searchWifiNumTextView;

  @NonNull
  public final TextView tvSearchConnectTips;

  /**
   * Assigns all eleven views without checks, so a binding built directly rather than through bind
   * may hold nulls despite the annotations.
   */
  public FragmentSearchConnectBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSearchConnectSendWifiInfo, @NonNull CheckBox checkboxSearchConnect,
      @NonNull EditText edtSearchConnectWifiName, @NonNull EditText edtSearchConnectWifiPassword,
      @NonNull ImageView ivSearchConnectClear, @NonNull LinearLayout llSearchConnectWifi,
      @NonNull ListView searchConnectList, @NonNull ListView searchWifiDeviceList,
      @NonNull TextView searchWifiNumTextView, @NonNull TextView tvSearchConnectTips) {
    this.rootView = rootView;
    this.btnSearchConnectSendWifiInfo = btnSearchConnectSendWifiInfo;
    this.checkboxSearchConnect = checkboxSearchConnect;
    this.edtSearchConnectWifiName = edtSearchConnectWifiName;
    this.edtSearchConnectWifiPassword = edtSearchConnectWifiPassword;
    this.ivSearchConnectClear = ivSearchConnectClear;
    this.llSearchConnectWifi = llSearchConnectWifi;
    this.searchConnectList = searchConnectList;
    this.searchWifiDeviceList = searchWifiDeviceList;
    this.searchWifiNumTextView = searchWifiNumTextView;
    this.tvSearchConnectTips = tvSearchConnectTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent, when given, only supplies layout parameters;
    // attaching is a separate addView call, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_search_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchConnectBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves this block with id still set to the view that could not be found, skipping
    // the constructor call.
    missingId: {
      id = R.id.btn_search_connect_send_wifi_info;
      Button btnSearchConnectSendWifiInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchConnectSendWifiInfo == null) {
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

      id = R.id.search_wifi_device_list;
      ListView searchWifiDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (searchWifiDeviceList == null) {
        break missingId;
      }

      id = R.id.search_wifi_num_text_view;
      TextView searchWifiNumTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchWifiNumTextView == null) {
        break missingId;
      }

      id = R.id.tv_search_connect_tips;
      TextView tvSearchConnectTips = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchConnectTips == null) {
        break missingId;
      }

      // Only reached when all ten lookups succeed; the cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new FragmentSearchConnectBinding((RelativeLayout) rootView,
          btnSearchConnectSendWifiInfo, checkboxSearchConnect, edtSearchConnectWifiName,
          edtSearchConnectWifiPassword, ivSearchConnectClear, llSearchConnectWifi,
          searchConnectList, searchWifiDeviceList, searchWifiNumTextView, tvSearchConnectTips);
    }
    // Turns the numeric id left by the failed lookup into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
