/*
 * Exposes the views of the activity_car_parking_detection layout as typed final fields, with the
 * root held as a RelativeLayout and returned by getRoot. Both inflate overloads create the view
 * tree and hand its root to bind. bind checks eight children by id in a fixed order and builds the
 * binding only if every one is present. On the first absent child it stops, resolves that id to
 * its resource name and throws.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.SettingItemSwitchView;
import com.zaldefen.view.SettingItemTextView;
import com.tg.app.R;

public final class ActivityCarParkingDetectionBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton backToolbar;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final LinearLayout llSensitivity;

  @NonNull
  public final SettingItemTextView motionDparkingCompactvideo;

  @NonNull
  public final SettingItemTextView motionParkingSensitivity;

  @NonNull
  public final SettingItemTextView motionParkingTimes;

  @NonNull
  public final SettingItemSwitchView timeLapse;

  @NonNull
  public final RelativeLayout toolbar;

  public ActivityCarParkingDetectionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backToolbar, @NonNull TextView deviceName,
      @NonNull LinearLayout llSensitivity, @NonNull SettingItemTextView motionDparkingCompactvideo,
      @NonNull SettingItemTextView motionParkingSensitivity,
      @NonNull SettingItemTextView motionParkingTimes, @NonNull SettingItemSwitchView timeLapse,
      @NonNull RelativeLayout toolbar) {
    this.rootView = rootView;
    this.backToolbar = backToolbar;
    this.deviceName = deviceName;
    this.llSensitivity = llSensitivity;
    this.motionDparkingCompactvideo = motionDparkingCompactvideo;
    this.motionParkingSensitivity = motionParkingSensitivity;
    this.motionParkingTimes = motionParkingTimes;
    this.timeLapse = timeLapse;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarParkingDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarParkingDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attachToRoot false lets the inflater take layout parameters from it
    // without adding the root. Adding happens below only if asked.
    View root = inflater.inflate(R.layout.activity_car_parking_detection, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarParkingDetectionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported.
    int id;
    missingId: {
      // id is reassigned before every lookup, so whichever view is missing first decides the
      // message. For example, if back_toolbar, device_name and ll_sensitivity resolve but
      // motion_dparking_compactvideo does not, the exception names motion_dparking_compactvideo
      // and the remaining four views are never searched.
      id = R.id.back_toolbar;
      ImageButton backToolbar = ViewBindings.findChildViewById(rootView, id);
      if (backToolbar == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.ll_sensitivity;
      LinearLayout llSensitivity = ViewBindings.findChildViewById(rootView, id);
      if (llSensitivity == null) {
        break missingId;
      }

      id = R.id.motion_dparking_compactvideo;
      SettingItemTextView motionDparkingCompactvideo = ViewBindings.findChildViewById(rootView, id);
      if (motionDparkingCompactvideo == null) {
        break missingId;
      }

      id = R.id.motion_parking_sensitivity;
      SettingItemTextView motionParkingSensitivity = ViewBindings.findChildViewById(rootView, id);
      if (motionParkingSensitivity == null) {
        break missingId;
      }

      id = R.id.motion_parking_times;
      SettingItemTextView motionParkingTimes = ViewBindings.findChildViewById(rootView, id);
      if (motionParkingTimes == null) {
        break missingId;
      }

      id = R.id.time_lapse;
      SettingItemSwitchView timeLapse = ViewBindings.findChildViewById(rootView, id);
      if (timeLapse == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Getting here requires all eight lookups to succeed, and the root is cast to RelativeLayout
      // for rootView.
      return new ActivityCarParkingDetectionBinding((RelativeLayout) rootView, backToolbar,
          deviceName, llSensitivity, motionDparkingCompactvideo, motionParkingSensitivity,
          motionParkingTimes, timeLapse, toolbar);
    }
    // Resolves the numeric id left by the break to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
