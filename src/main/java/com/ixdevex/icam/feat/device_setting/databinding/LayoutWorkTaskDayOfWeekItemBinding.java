/*
 * Wraps the day-of-week item layout, whose root view is a single SettingItemCheckBoxView, and
 * exposes that same view through two fields. Both inflate overloads end in bind, which casts the
 * root and builds the binding.
 */
package com.ixdevex.icam.feat.device_setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaldefen.view.SettingItemCheckBoxView;
import com.ixdevex.icam.feat.device_setting.R;

public final class LayoutWorkTaskDayOfWeekItemBinding implements ViewBinding {
  @NonNull
  public final SettingItemCheckBoxView rootView;

  @NonNull
  public final SettingItemCheckBoxView cbMonday;

  public LayoutWorkTaskDayOfWeekItemBinding(@NonNull SettingItemCheckBoxView rootView,
      @NonNull SettingItemCheckBoxView cbMonday) {
    this.rootView = rootView;
    this.cbMonday = cbMonday;
  }

  @Override
  @NonNull
  public SettingItemCheckBoxView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWorkTaskDayOfWeekItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWorkTaskDayOfWeekItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the layout root itself instead of the parent, so
    // bind always receives the checkbox view; attaching, when asked for, is done by hand on the
    // next lines.
    View root = inflater.inflate(R.layout.layout_work_task_day_of_week_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWorkTaskDayOfWeekItemBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly with an exception named "rootView", because the annotation alone
    // does not stop a Java caller from passing null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself is the checkbox item.
    SettingItemCheckBoxView cbMonday = (SettingItemCheckBoxView) rootView;

    // rootView and cbMonday refer to the same object; a root of any other type makes these casts
    // throw ClassCastException.
    return new LayoutWorkTaskDayOfWeekItemBinding((SettingItemCheckBoxView) rootView, cbMonday);
  }
}
