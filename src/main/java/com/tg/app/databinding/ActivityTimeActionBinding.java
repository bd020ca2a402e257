/*
 * Binds the views of the activity_time_action layout to typed final fields, so callers need no
 * lookups of their own. Both inflate methods end in bind, and a caller may also pass an already
 * inflated root straight to bind. bind looks up nine child views by id in a fixed order and builds
 * the object only when every one is found. The first absent id aborts with an exception that names
 * it. The root must be a RelativeLayout, because bind casts it.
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

import com.zaldefen.view.SettingItemTextView;
import com.tg.app.R;

public final class ActivityTimeActionBinding implements ViewBinding {
  /**
   * The root of the inflated layout, returned by getRoot; bind fills it by casting the view it was
   * given.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageButton ibSettingsBackToolbar;

  @NonNull
  public final ImageButton ibSettingsRightToolbar;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final SettingItemTextView rlTimesRepeat;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView txtEndTime;

  @NonNull
  public final TextView txtNextDayTime;

  @NonNull
  public final TextView txtStartTime;

  /**
   * Stores each view as given, without null checks; bind only calls this after every lookup has
   * succeeded, so direct callers must hold the same rule themselves.
   */
  public ActivityTimeActionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView deviceName, @NonNull ImageButton ibSettingsBackToolbar,
      @NonNull ImageButton ibSettingsRightToolbar, @NonNull LinearLayout ll1,
      @NonNull SettingItemTextView rlTimesRepeat, @NonNull RelativeLayout toolbar,
      @NonNull TextView txtEndTime, @NonNull TextView txtNextDayTime,
      @NonNull TextView txtStartTime) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.ibSettingsBackToolbar = ibSettingsBackToolbar;
    this.ibSettingsRightToolbar = ibSettingsRightToolbar;
    this.ll1 = ll1;
    this.rlTimesRepeat = rlTimesRepeat;
    this.toolbar = toolbar;
    this.txtEndTime = txtEndTime;
    this.txtNextDayTime = txtNextDayTime;
    this.txtStartTime = txtStartTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimeActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimeActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters for the
    // root and the next step does any attaching; with attachToParent true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.activity_time_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimeActionBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id into id before searching, so breaking out of this labeled block
    // leaves id holding the first missing view's id, in the order listed here.
    missingId: {
      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.ib_settings_back_toolbar;
      ImageButton ibSettingsBackToolbar = ViewBindings.findChildViewById(rootView, id);
      if (ibSettingsBackToolbar == null) {
        break missingId;
      }

      id = R.id.ib_settings_right_toolbar;
      ImageButton ibSettingsRightToolbar = ViewBindings.findChildViewById(rootView, id);
      if (ibSettingsRightToolbar == null) {
        break missingId;
      }

      id = R.id.ll_1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.rl_times_repeat;
      SettingItemTextView rlTimesRepeat = ViewBindings.findChildViewById(rootView, id);
      if (rlTimesRepeat == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_end_time;
      TextView txtEndTime = ViewBindings.findChildViewById(rootView, id);
      if (txtEndTime == null) {
        break missingId;
      }

      id = R.id.txt_next_day_time;
      TextView txtNextDayTime = ViewBindings.findChildViewById(rootView, id);
      if (txtNextDayTime == null) {
        break missingId;
      }

      id = R.id.txt_start_time;
      TextView txtStartTime = ViewBindings.findChildViewById(rootView, id);
      if (txtStartTime == null) {
        break missingId;
      }

      return new ActivityTimeActionBinding((RelativeLayout) rootView, deviceName,
          ibSettingsBackToolbar, ibSettingsRightToolbar, ll1, rlTimesRepeat, toolbar, txtEndTime,
          txtNextDayTime, txtStartTime);
    }
    // Example: if deviceName through txtNextDayTime are found but txt_start_time is not, id still
    // holds R.id.txt_start_time and the message ends with getResourceName's
    // package:id/txt_start_time form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
