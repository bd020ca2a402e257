/*
 * Wraps the week title row and exposes only its LinearLayout root. The day-name views have no
 * fields here, so callers reach them through the root's children. bind only rejects null and
 * casts, so inflation never fails on a missing child.
 */
package com.ixdevex.icam.core.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.core.widget.R;

/**
 * Binding for R.layout.layout_calendar_week_title: a row of seven day-name TextViews, read as the root's children.
 */
public final class LayoutCalendarWeekTitleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public LayoutCalendarWeekTitleBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCalendarWeekTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCalendarWeekTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_calendar_week_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCalendarWeekTitleBinding bind(@NonNull View rootView) {
    // An explicit null check, because the annotation does not prevent null arriving from Java
    // callers.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // LayoutCalendarBinding calls this with the included view it has already found, so the
    // include's root must be a LinearLayout or this cast throws.
    return new LayoutCalendarWeekTitleBinding((LinearLayout) rootView);
  }
}
