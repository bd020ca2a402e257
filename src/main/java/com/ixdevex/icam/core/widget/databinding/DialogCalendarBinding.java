/*
 * Wraps the calendar dialog layout, whose root is itself the app's own CalendarView, so there are
 * no child lookups: bind only rejects a null view and casts it. Both inflate overloads end in
 * bind.
 */
package com.ixdevex.icam.core.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.core.widget.calendar.CalendarView;

import com.ixdevex.icam.core.widget.R;

/**
 * Binding for R.layout.dialog_calendar, whose root is the CalendarView itself.
 */
public final class DialogCalendarBinding implements ViewBinding {
  @NonNull
  public final CalendarView rootView;

  public DialogCalendarBinding(@NonNull CalendarView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CalendarView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates without a parent, so the view is neither attached nor given parent-based layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCalendarBinding bind(@NonNull View rootView) {
    // Checked explicitly because the @NonNull annotation does not stop a Java caller from passing
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Requires com.ixdevex.icam.core.widget.calendar.CalendarView, the app's class, not the
    // library CalendarView used in LayoutCalendarBinding; any other root throws
    // ClassCastException.
    return new DialogCalendarBinding((CalendarView) rootView);
  }
}
