/*
 * Gives typed access to the views of the dialog_area_guard_plan_week_time layout: a cancel
 * TextView, one hour WheelView, a plain View and a submit TextView, with no minute wheel. Both
 * inflate overloads end in bind, which resolves each child by ID and throws on the first missing
 * one. A constructed binding therefore holds every field non-null.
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

public final class DialogAreaGuardPlanWeekTimeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogWeekTimeCancle;

  @NonNull
  public final WheelView dialogWeekTimeHour;

  @NonNull
  public final View dialogWeekTimeLine;

  @NonNull
  public final TextView dialogWeekTimeSubmit;

  public DialogAreaGuardPlanWeekTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogWeekTimeCancle, @NonNull WheelView dialogWeekTimeHour,
      @NonNull View dialogWeekTimeLine, @NonNull TextView dialogWeekTimeSubmit) {
    this.rootView = rootView;
    this.dialogWeekTimeCancle = dialogWeekTimeCancle;
    this.dialogWeekTimeHour = dialogWeekTimeHour;
    this.dialogWeekTimeLine = dialogWeekTimeLine;
    this.dialogWeekTimeSubmit = dialogWeekTimeSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAreaGuardPlanWeekTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAreaGuardPlanWeekTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView is called only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_area_guard_plan_week_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAreaGuardPlanWeekTimeBinding bind(@NonNull View rootView) {
    // id keeps the last attempted ID after a break, so the thrown message reports exactly the view
    // that failed; checks run cancel, hour, line, submit and stop at the first miss.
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

      id = R.id.dialog_week_time_submit;
      TextView dialogWeekTimeSubmit = ViewBindings.findChildViewById(rootView, id);
      if (dialogWeekTimeSubmit == null) {
        break missingId;
      }

      // Requires the layout's root to be a ConstraintLayout, or a ClassCastException is thrown
      // after all four lookups succeed.
      return new DialogAreaGuardPlanWeekTimeBinding((ConstraintLayout) rootView,
          dialogWeekTimeCancle, dialogWeekTimeHour, dialogWeekTimeLine, dialogWeekTimeSubmit);
    }
    // For example, if dialog_week_time_line is missing, the hour lookup has already passed, id
    // equals R.id.dialog_week_time_line, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
