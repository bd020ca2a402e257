/*
 * Binds the activity_timelaps_detection layout to typed fields: a back button, a device name
 * label, a time-lapse container, a time-lapse switch item, a toolbar and three motion detection
 * setting items. Callers get an instance from inflate, which inflates the layout and then calls
 * bind, or from bind directly with an existing root. bind resolves eight ids one after another and
 * returns a binding only when all are present. Otherwise it throws a NullPointerException naming
 * the first missing id.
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
import com.zaldefen.view.SettingItemView;
import com.tg.app.R;

public final class ActivityTimelapsDetectionBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton backToolbar;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final LinearLayout llTimeLapse;

  /**
   * The three motion detection fields share the type SettingItemView, so a wrong id among them
   * would still compile; only the id each lookup uses tells them apart.
   */
  @NonNull
  public final SettingItemView motionDetectionHigh;

  @NonNull
  public final SettingItemView motionDetectionLow;

  @NonNull
  public final SettingItemView motionDetectionMiddle;

  @NonNull
  public final SettingItemSwitchView timeLapse;

  @NonNull
  public final RelativeLayout toolbar;

  /**
   * Copies the references without validation; the binding keeps them for as long as it lives.
   */
  public ActivityTimelapsDetectionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backToolbar, @NonNull TextView deviceName,
      @NonNull LinearLayout llTimeLapse, @NonNull SettingItemView motionDetectionHigh,
      @NonNull SettingItemView motionDetectionLow, @NonNull SettingItemView motionDetectionMiddle,
      @NonNull SettingItemSwitchView timeLapse, @NonNull RelativeLayout toolbar) {
    this.rootView = rootView;
    this.backToolbar = backToolbar;
    this.deviceName = deviceName;
    this.llTimeLapse = llTimeLapse;
    this.motionDetectionHigh = motionDetectionHigh;
    this.motionDetectionLow = motionDetectionLow;
    this.motionDetectionMiddle = motionDetectionMiddle;
    this.timeLapse = timeLapse;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimelapsDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the root gets no parent layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimelapsDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps attachment under this method's
    // control, while the parent, if given, still shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_timelaps_detection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimelapsDetectionBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block collects every required view; any null lookup jumps past the constructor
    // call to the error code below, with id left at the failing lookup.
    missingId: {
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

      id = R.id.ll_time_lapse;
      LinearLayout llTimeLapse = ViewBindings.findChildViewById(rootView, id);
      if (llTimeLapse == null) {
        break missingId;
      }

      id = R.id.motion_detection_high;
      SettingItemView motionDetectionHigh = ViewBindings.findChildViewById(rootView, id);
      if (motionDetectionHigh == null) {
        break missingId;
      }

      id = R.id.motion_detection_low;
      SettingItemView motionDetectionLow = ViewBindings.findChildViewById(rootView, id);
      if (motionDetectionLow == null) {
        break missingId;
      }

      id = R.id.motion_detection_middle;
      SettingItemView motionDetectionMiddle = ViewBindings.findChildViewById(rootView, id);
      if (motionDetectionMiddle == null) {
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

      // The cast requires a RelativeLayout root; a root of any other type throws
      // ClassCastException here, after all eight lookups have succeeded.
      return new ActivityTimelapsDetectionBinding((RelativeLayout) rootView, backToolbar,
          deviceName, llTimeLapse, motionDetectionHigh, motionDetectionLow, motionDetectionMiddle,
          timeLapse, toolbar);
    }
    // Example: if motion_detection_low is absent, the first four checks pass, id holds
    // R.id.motion_detection_low at the break, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
