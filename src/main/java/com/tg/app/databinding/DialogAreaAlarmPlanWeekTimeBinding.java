/*
 * Gives typed access to the views of the dialog_area_alarm_plan_week_time layout: a cancel
 * TextView, hour and minute WheelViews, a plain View and a submit TextView. Callers either inflate
 * the layout, which then binds it, or pass an already inflated root to bind. Both paths end in
 * bind, which looks up each child by ID and throws as soon as one is absent, so a constructed
 * binding holds a non-null reference for every field.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;
import com.tg.app.view.wheelview.WheelView;

public final class DialogAreaAlarmPlanWeekTimeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogWeekTimeCancle;

  @NonNull
  public final WheelView dialogWeekTimeHour;

  @NonNull
  public final View dialogWeekTimeLine;

  @NonNull
  public final WheelView dialogWeekTimeMinute;

  @NonNull
  public final TextView dialogWeekTimeSubmit;

  public DialogAreaAlarmPlanWeekTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogWeekTimeCancle, @NonNull WheelView dialogWeekTimeHour,
      @NonNull View dialogWeekTimeLine, @NonNull WheelView dialogWeekTimeMinute,
      @NonNull TextView dialogWeekTimeSubmit) {
    this.rootView = rootView;
    this.dialogWeekTimeCancle = dialogWeekTimeCancle;
    this.dialogWeekTimeHour = dialogWeekTimeHour;
    this.dialogWeekTimeLine = dialogWeekTimeLine;
    this.dialogWeekTimeMinute = dialogWeekTimeMinute;
    this.dialogWeekTimeSubmit = dialogWeekTimeSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAreaAlarmPlanWeekTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is created without parent-derived layout params and is
    // left unattached; the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAreaAlarmPlanWeekTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the root is added by hand afterwards, so the binding's root is
    // always the inflated layout and not the parent. A true attachToParent needs a non-null
    // parent, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_area_alarm_plan_week_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAreaAlarmPlanWeekTimeBinding bind(@NonNull View rootView) {
    // id is set before each lookup and still holds that value when the block is left by break, so
    // the error below names the first missing view; lookups run cancel, hour, line, minute,
    // submit.
    int id;
    missingId: {
      id = R.id.dialog_week_time_cancle;
      TextView dialogWeekTimeCancle = ViewBindings.findChildViewById(rootView, id);
      if (dialogWeekTimeCancle == null) {
        break missingId;
      }

      id = R.id.dialog_week_time_hour;
      WheelView dialogWeekTimeHour = ViewBindings.findChildViewById(rootView, id);
      if (dialogWeekTimeHour == null) {
        break missingId;
      }

      id = R.id.dialog_week_time_line;
      View dialogWeekTimeLine = ViewBindings.findChildViewById(rootView, id);
      if (dialogWeekTimeLine == null) {
        break missingId;
      }

      id = R.id.dialog_week_time_minute;
      WheelView dialogWeekTimeMinute = ViewBindings.findChildViewById(rootView, id);
      if (dialogWeekTimeMinute == null) {
        break missingId;
      }

      id = R.id.dialog_week_time_submit;
      TextView dialogWeekTimeSubmit = ViewBindings.findChildViewById(rootView, id);
      if (dialogWeekTimeSubmit == null) {
        break missingId;
      }

      // The root of the inflated layout must be a ConstraintLayout; any other root type throws
      // ClassCastException here even when all five children were found.
      return new DialogAreaAlarmPlanWeekTimeBinding((ConstraintLayout) rootView,
          dialogWeekTimeCancle, dialogWeekTimeHour, dialogWeekTimeLine, dialogWeekTimeMinute,
          dialogWeekTimeSubmit);
    }
    // Reached only through a break: if dialog_week_time_minute is absent, id still equals
    // R.id.dialog_week_time_minute and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
