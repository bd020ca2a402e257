/*
 * Gives typed access to one calendar day cell: the day number, an event badge and a lock icon.
 * bind looks up those three children by id, in order, and throws with the resource name of the
 * first one missing. The cell's root serves as both rootView and calendarDayLayout, so the root
 * must be a FrameLayout.
 */
package com.ixdevex.icam.core.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.core.widget.R;

/**
 * Binding for R.layout.layout_calendar_day: one day cell (its root is calendarDayLayout) with the day number, an event badge and a lock icon.
 */
public final class LayoutCalendarDayBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * The same object as rootView: the layout's root carries this id, so it is exposed under both
   * names and never looked up separately.
   */
  @NonNull
  public final FrameLayout calendarDayLayout;

  @NonNull
  public final TextView textView;

  /**
   * Declared as a plain View, so any view type with this id satisfies it.
   */
  @NonNull
  public final View badge;

  @NonNull
  public final ImageView lockImageView;

  public LayoutCalendarDayBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout calendarDayLayout, @NonNull TextView textView, @NonNull View badge, @NonNull ImageView lockImageView) {
    this.rootView = rootView;
    this.calendarDayLayout = calendarDayLayout;
    this.textView = textView;
    this.badge = badge;
    this.lockImageView = lockImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent only supplies layout params unless attachToParent asks for
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_calendar_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCalendarDayBinding bind(@NonNull View rootView) {
    int id;
    // Only three lookups: findChildViewById searches the views below the root, so the root's own
    // id never needs one.
    missingId: {
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.badge;
      View badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.lockImageView;
      ImageView lockImageView = ViewBindings.findChildViewById(rootView, id);
      if (lockImageView == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as calendarDayLayout; the cast fails
      // with ClassCastException unless the root is a FrameLayout.
      return new LayoutCalendarDayBinding((FrameLayout) rootView, (FrameLayout) rootView, textView, badge, lockImageView);
    }
    // Turns the failed numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
