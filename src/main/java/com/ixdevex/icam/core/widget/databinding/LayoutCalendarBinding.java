/*
 * Gives typed access to the calendar block: previous and next month icons around a year-month
 * title, the included week title row and the library month calendar. bind finds the children in
 * order. The included row is wrapped in its own binding as soon as it is found. Any absent id
 * stops the lookup with an exception naming it. The root must be a LinearLayout.
 */
package com.ixdevex.icam.core.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kizitonwose.calendar.view.CalendarView;

import com.ixdevex.icam.core.widget.R;

/**
 * Binding for R.layout.layout_calendar: the month header, the included week title row and the month calendar.
 */
public final class LayoutCalendarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The header's left icon; the binding only exposes it, so any click behaviour must be attached
   * by the caller.
   */
  @NonNull
  public final ImageView lastMonth;

  @NonNull
  public final TextView yearMonthTitle;

  @NonNull
  public final ImageView nextMonth;

  /**
   * Held as a nested binding rather than a plain View, so callers reach the week row through its
   * own binding class.
   */
  @NonNull
  public final LayoutCalendarWeekTitleBinding weekTitleLayout;

  /**
   * The library's com.kizitonwose.calendar.view.CalendarView, not the app's calendar.CalendarView
   * that serves as DialogCalendarBinding's root.
   */
  @NonNull
  public final CalendarView calendar;

  public LayoutCalendarBinding(@NonNull LinearLayout rootView, @NonNull ImageView lastMonth, @NonNull TextView yearMonthTitle, @NonNull ImageView nextMonth, @NonNull LayoutCalendarWeekTitleBinding weekTitleLayout, @NonNull CalendarView calendar) {
    this.rootView = rootView;
    this.lastMonth = lastMonth;
    this.yearMonthTitle = yearMonthTitle;
    this.nextMonth = nextMonth;
    this.weekTitleLayout = weekTitleLayout;
    this.calendar = calendar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, no parent-derived layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives this layout's root; passing attachToParent true
    // with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.layout_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCalendarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lastMonth;
      ImageView lastMonth = ViewBindings.findChildViewById(rootView, id);
      if (lastMonth == null) {
        break missingId;
      }

      id = R.id.yearMonthTitle;
      TextView yearMonthTitle = ViewBindings.findChildViewById(rootView, id);
      if (yearMonthTitle == null) {
        break missingId;
      }

      id = R.id.nextMonth;
      ImageView nextMonth = ViewBindings.findChildViewById(rootView, id);
      if (nextMonth == null) {
        break missingId;
      }

      id = R.id.weekTitleLayout;
      // The include is first found as a plain View; only after the null check is it passed to the
      // nested bind, which needs a non-null view.
      View weekTitleLayout_ = ViewBindings.findChildViewById(rootView, id);
      if (weekTitleLayout_ == null) {
        break missingId;
      }
      // id is not changed for this step, and the nested bind raises its own exceptions, so a bad
      // include root fails there as ClassCastException rather than through missingId.
      LayoutCalendarWeekTitleBinding weekTitleLayout = LayoutCalendarWeekTitleBinding.bind(weekTitleLayout_);

      id = R.id.calendar;
      // Typed by the library CalendarView import, so a view with this id of another class throws
      // ClassCastException here.
      CalendarView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed, including the nested week title binding.
      return new LayoutCalendarBinding((LinearLayout) rootView, lastMonth, yearMonthTitle, nextMonth, weekTitleLayout, calendar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
