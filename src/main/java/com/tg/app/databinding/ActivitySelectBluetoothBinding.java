/*
 * Binds the views of the activity_select_bluetooth layout to typed final fields. Either inflate
 * overload builds the view tree and passes it to bind. bind looks up eight required children by ID
 * and stops at the first one that is missing. On success it returns a holder whose getRoot is the
 * ConstraintLayout it was given; on failure it throws NullPointerException naming the missing ID.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lijiankun24.shadowlayout.ShadowLayout;
import com.tg.app.R;

public final class ActivitySelectBluetoothBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button backToolbar;

  @NonNull
  public final TextView cbMessageFilterDeviceAll;

  @NonNull
  public final ListView deviceAddApCameraList;

  @NonNull
  public final Button hearTipsButton;

  @NonNull
  public final ImageView iconDeviceApAddSearch;

  @NonNull
  public final LinearLayout llOpenBluetooth;

  /**
   * Typed as the ShadowLayout from com.lijiankun24.shadowlayout, so the view under this ID must be
   * that class for bind to succeed.
   */
  @NonNull
  public final ShadowLayout r1ShadowLayout;

  @NonNull
  public final TextView tvDeviceApAddTitle;

  public ActivitySelectBluetoothBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backToolbar, @NonNull TextView cbMessageFilterDeviceAll,
      @NonNull ListView deviceAddApCameraList, @NonNull Button hearTipsButton,
      @NonNull ImageView iconDeviceApAddSearch, @NonNull LinearLayout llOpenBluetooth,
      @NonNull ShadowLayout r1ShadowLayout, @NonNull TextView tvDeviceApAddTitle) {
    this.rootView = rootView;
    this.backToolbar = backToolbar;
    this.cbMessageFilterDeviceAll = cbMessageFilterDeviceAll;
    this.deviceAddApCameraList = deviceAddApCameraList;
    this.hearTipsButton = hearTipsButton;
    this.iconDeviceApAddSearch = iconDeviceApAddSearch;
    this.llOpenBluetooth = llOpenBluetooth;
    this.r1ShadowLayout = r1ShadowLayout;
    this.tvDeviceApAddTitle = tvDeviceApAddTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the returned root is detached and gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent to build layout params without adding the view,
    // so the view is added only below and only on request.
    View root = inflater.inflate(R.layout.activity_select_bluetooth, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectBluetoothBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID of the lookup
    // that failed.
    int id;
    missingId: {
      id = R.id.back_toolbar;
      // findChildViewById searches the descendants of rootView, not rootView itself. Its result is
      // assigned as a Button, so a view of another class under this ID throws ClassCastException.
      Button backToolbar = ViewBindings.findChildViewById(rootView, id);
      if (backToolbar == null) {
        break missingId;
      }

      id = R.id.cb_message_filter_device_all;
      TextView cbMessageFilterDeviceAll = ViewBindings.findChildViewById(rootView, id);
      if (cbMessageFilterDeviceAll == null) {
        break missingId;
      }

      id = R.id.device_add_ap_camera_list;
      ListView deviceAddApCameraList = ViewBindings.findChildViewById(rootView, id);
      if (deviceAddApCameraList == null) {
        break missingId;
      }

      id = R.id.hear_tips_button;
      Button hearTipsButton = ViewBindings.findChildViewById(rootView, id);
      if (hearTipsButton == null) {
        break missingId;
      }

      id = R.id.icon_device_ap_add_search;
      ImageView iconDeviceApAddSearch = ViewBindings.findChildViewById(rootView, id);
      if (iconDeviceApAddSearch == null) {
        break missingId;
      }

      id = R.id.ll_open_bluetooth;
      LinearLayout llOpenBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (llOpenBluetooth == null) {
        break missingId;
      }

      id = R.id.r1_shadow_layout;
      ShadowLayout r1ShadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (r1ShadowLayout == null) {
        break missingId;
      }

      id = R.id.tv_device_ap_add_title;
      TextView tvDeviceApAddTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceApAddTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view; rootView must itself be a
      // ConstraintLayout or this cast fails.
      return new ActivitySelectBluetoothBinding((ConstraintLayout) rootView, backToolbar,
          cbMessageFilterDeviceAll, deviceAddApCameraList, hearTipsButton, iconDeviceApAddSearch,
          llOpenBluetooth, r1ShadowLayout, tvDeviceApAddTitle);
    }
    // If back_toolbar is found but cb_message_filter_device_all is not, id still holds
    // R.id.cb_message_filter_device_all. The message then ends with that name in
    // package:id/cb_message_filter_device_all form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
