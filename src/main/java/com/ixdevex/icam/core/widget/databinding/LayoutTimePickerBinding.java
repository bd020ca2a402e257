/*
 * Holds typed references to the picker's root row and its four child views. Both inflate variants
 * build the view tree and pass its root to bind, which looks each child up by id and fails at the
 * first one it cannot find, so every field of a returned binding is non-null.
 */
package com.ixdevex.icam.core.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.view.wheelview.WheelView;

import com.ixdevex.icam.core.widget.R;

/**
 * Binding for R.layout.layout_time_picker: cancel and submit, and the hour and minute wheels.
 */
public final class LayoutTimePickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView dialogWeekTimeCancel;

  @NonNull
  public final TextView dialogWeekTimeSubmit;

  @NonNull
  public final WheelView dialogWeekTimeHour;

  @NonNull
  public final WheelView dialogWeekTimeMinute;

  public LayoutTimePickerBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogWeekTimeCancel, @NonNull TextView dialogWeekTimeSubmit, @NonNull WheelView dialogWeekTimeHour, @NonNull WheelView dialogWeekTimeMinute) {
    this.rootView = rootView;
    this.dialogWeekTimeCancel = dialogWeekTimeCancel;
    this.dialogWeekTimeSubmit = dialogWeekTimeSubmit;
    this.dialogWeekTimeHour = dialogWeekTimeHour;
    this.dialogWeekTimeMinute = dialogWeekTimeMinute;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not applied, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; attaching happens
    // separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTimePickerBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the error below. id always holds
    // the id just looked up, so the message names the first missing view in the order cancel,
    // submit, hour, minute.
    missingId: {
      id = R.id.dialog_week_time_cancel;
      TextView dialogWeekTimeCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogWeekTimeCancel == null) {
        break missingId;
      }

      id = R.id.dialog_week_time_submit;
      TextView dialogWeekTimeSubmit = ViewBindings.findChildViewById(rootView, id);
      if (dialogWeekTimeSubmit == null) {
        break missingId;
      }

      id = R.id.dialog_week_time_hour;
      WheelView dialogWeekTimeHour = ViewBindings.findChildViewById(rootView, id);
      if (dialogWeekTimeHour == null) {
        break missingId;
      }

      id = R.id.dialog_week_time_minute;
      WheelView dialogWeekTimeMinute = ViewBindings.findChildViewById(rootView, id);
      if (dialogWeekTimeMinute == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws.
      return new LayoutTimePickerBinding((LinearLayout) rootView, dialogWeekTimeCancel, dialogWeekTimeSubmit, dialogWeekTimeHour, dialogWeekTimeMinute);
    }
    // getResourceName gives the full name for the message, e.g. pkg:id/dialog_week_time_hour.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
