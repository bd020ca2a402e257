/*
 * Binds the activity_time_settings layout to final fields for a list container, a switch, a
 * toolbar and three time labels. The inflate methods create the root and hand it to bind, which
 * checks six ids in order and throws on the first one it cannot find. Only a RelativeLayout root
 * is accepted, through the cast in bind.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityTimeSettingsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final Switch swSettingsDevicePictureStatus;

  /**
   * Typed as plain View, so whatever kind of view carries the toolbar id satisfies the lookup and
   * no cast is applied to it.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView txtEndTime;

  @NonNull
  public final TextView txtNextDayTime;

  @NonNull
  public final TextView txtStartTime;

  /**
   * Fields are assigned once and never change; bind passes only views it has already found.
   */
  public ActivityTimeSettingsBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout ll1,
      @NonNull Switch swSettingsDevicePictureStatus, @NonNull View toolbar,
      @NonNull TextView txtEndTime, @NonNull TextView txtNextDayTime,
      @NonNull TextView txtStartTime) {
    this.rootView = rootView;
    this.ll1 = ll1;
    this.swSettingsDevicePictureStatus = swSettingsDevicePictureStatus;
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
  public static ActivityTimeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the manual addView below does that, and it needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_time_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimeSettingsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on a break it names the view that was missing, and earlier
    // checks win when several are absent.
    missingId: {
      id = R.id.ll_1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.sw_settings_device_picture_status;
      Switch swSettingsDevicePictureStatus = ViewBindings.findChildViewById(rootView, id);
      if (swSettingsDevicePictureStatus == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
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

      return new ActivityTimeSettingsBinding((RelativeLayout) rootView, ll1,
          swSettingsDevicePictureStatus, toolbar, txtEndTime, txtNextDayTime, txtStartTime);
    }
    // Example: with the switch id absent, the checks stop at the second step, and the exception
    // names sw_settings_device_picture_status even if later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
