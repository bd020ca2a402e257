/*
 * Binds layout activity_battery_work_task_details, a LinearLayout root with the TextViews fromTime
 * and toTime and the RecyclerView daysList, to typed fields. Both inflate methods lead into bind,
 * which looks up from_time, to_time and days_list in that order and passes them to the
 * constructor.
 */
package com.ixdevex.icam.feat.device_setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.feat.device_setting.R;

/**
 * Holds typed references to the activity_battery_work_task_details views. Every field is set once in the constructor and
 * none may be null.
 */
public final class ActivityBatteryWorkTaskDetailsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView fromTime;

  @NonNull
  public final TextView toTime;

  @NonNull
  public final RecyclerView daysList;

  public ActivityBatteryWorkTaskDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView fromTime, @NonNull TextView toTime, @NonNull RecyclerView daysList) {
    this.rootView = rootView;
    this.fromTime = fromTime;
    this.toTime = toTime;
    this.daysList = daysList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBatteryWorkTaskDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBatteryWorkTaskDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params. Attaching is done separately so
    // the returned view stays the inflated root, not the parent.
    View root = inflater.inflate(R.layout.activity_battery_work_task_details, parent, false);
    // A null parent with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBatteryWorkTaskDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks to the throw below with id still set to that view. For example, when
    // from_time is found but to_time is not, id is R.id.to_time.
    missingId: {
      id = R.id.from_time;
      TextView fromTime = ViewBindings.findChildViewById(rootView, id);
      if (fromTime == null) {
        break missingId;
      }

      id = R.id.to_time;
      TextView toTime = ViewBindings.findChildViewById(rootView, id);
      if (toTime == null) {
        break missingId;
      }

      id = R.id.days_list;
      RecyclerView daysList = ViewBindings.findChildViewById(rootView, id);
      if (daysList == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityBatteryWorkTaskDetailsBinding((LinearLayout) rootView, fromTime, toTime, daysList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
