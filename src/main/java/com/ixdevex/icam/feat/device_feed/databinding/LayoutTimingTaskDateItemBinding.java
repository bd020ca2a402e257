/*
 * Binds the layout_timing_task_date_item layout, whose root is itself a SettingItemCheckBoxView.
 * bind does no child lookup and stores that one view both as rootView and as cbMonday. The inflate
 * overloads inflate the layout and pass its root straight to bind.
 */
package com.ixdevex.icam.feat.device_feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaldefen.view.SettingItemCheckBoxView;
import com.ixdevex.icam.feat.device_feed.R;

public final class LayoutTimingTaskDateItemBinding implements ViewBinding {
  @NonNull
  public final SettingItemCheckBoxView rootView;

  @NonNull
  public final SettingItemCheckBoxView cbMonday;

  public LayoutTimingTaskDateItemBinding(@NonNull SettingItemCheckBoxView rootView,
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
  public static LayoutTimingTaskDateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTimingTaskDateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_timing_task_date_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTimingTaskDateItemBinding bind(@NonNull View rootView) {
    // A null view is rejected with a NullPointerException whose message is rootView, before any
    // cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // cbMonday is the root cast to its own type rather than a descendant, so both fields refer to
    // the same object; a root of another type throws ClassCastException here.
    SettingItemCheckBoxView cbMonday = (SettingItemCheckBoxView) rootView;

    return new LayoutTimingTaskDateItemBinding((SettingItemCheckBoxView) rootView, cbMonday);
  }
}
