/*
 * Gives typed access to the activity_lamp_timing_details layout: the timing_time and
 * select_week_desc text views, the select_week_title LinearLayout and the light_up and light_off
 * check-box rows. Both inflate overloads end in bind, which resolves the five children in a fixed
 * order under the LinearLayout root and throws on the first one missing.
 */
package com.ixdevex.icam.feat.deviceyardlamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.SettingItemCheckBoxView;
import com.ixdevex.icam.feat.deviceyardlamp.R;

/**
 * Holds typed references to the activity_lamp_timing_details views. Every field is set once in the constructor and
 * none may be null.
 */
public final class ActivityLampTimingDetailsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView timingTime;

  @NonNull
  public final LinearLayout selectWeekTitle;

  @NonNull
  public final TextView selectWeekDesc;

  @NonNull
  public final SettingItemCheckBoxView lightUp;

  @NonNull
  public final SettingItemCheckBoxView lightOff;

  public ActivityLampTimingDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView timingTime, @NonNull LinearLayout selectWeekTitle, @NonNull TextView selectWeekDesc, @NonNull SettingItemCheckBoxView lightUp, @NonNull SettingItemCheckBoxView lightOff) {
    this.rootView = rootView;
    this.timingTime = timingTime;
    this.selectWeekTitle = selectWeekTitle;
    this.selectWeekDesc = selectWeekDesc;
    this.lightUp = lightUp;
    this.lightOff = lightOff;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLampTimingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so there are no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLampTimingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the new root itself rather than parent, and passing parent
    // still gives it matching layout params; the later addView needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_lamp_timing_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLampTimingDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.timing_time;
      TextView timingTime = ViewBindings.findChildViewById(rootView, id);
      if (timingTime == null) {
        break missingId;
      }

      id = R.id.select_week_title;
      // The generic lookup casts to LinearLayout at this assignment, so a view of another type
      // under this id throws ClassCastException.
      LinearLayout selectWeekTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectWeekTitle == null) {
        break missingId;
      }

      id = R.id.select_week_desc;
      TextView selectWeekDesc = ViewBindings.findChildViewById(rootView, id);
      if (selectWeekDesc == null) {
        break missingId;
      }

      id = R.id.light_up;
      SettingItemCheckBoxView lightUp = ViewBindings.findChildViewById(rootView, id);
      if (lightUp == null) {
        break missingId;
      }

      id = R.id.light_off;
      SettingItemCheckBoxView lightOff = ViewBindings.findChildViewById(rootView, id);
      if (lightOff == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityLampTimingDetailsBinding((LinearLayout) rootView, timingTime, selectWeekTitle, selectWeekDesc, lightUp, lightOff);
    }
    // Example: if timing_time, select_week_title and select_week_desc are found but light_up is
    // not, id holds R.id.light_up and light_off is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
