/*
 * Binds the layout_timing_tasks_item layout, whose single view is a SettingItemSwitchViewEx. The
 * holder therefore carries only rootView, and bind needs no child lookups. Inflation follows the
 * same path as the other holders: inflate, optionally add to the parent, then bind.
 */
package com.ixdevex.icam.feat.device_feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaldefen.view.SettingItemSwitchViewEx;
import com.ixdevex.icam.feat.device_feed.R;

public final class LayoutTimingTasksItemBinding implements ViewBinding {
  @NonNull
  public final SettingItemSwitchViewEx rootView;

  public LayoutTimingTasksItemBinding(@NonNull SettingItemSwitchViewEx rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SettingItemSwitchViewEx getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTimingTasksItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTimingTasksItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; with attachToParent true and a null parent, addView
    // below throws.
    View root = inflater.inflate(R.layout.layout_timing_tasks_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTimingTasksItemBinding bind(@NonNull View rootView) {
    // A null view throws NullPointerException with the message rootView, and a view of another
    // type fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutTimingTasksItemBinding((SettingItemSwitchViewEx) rootView);
  }
}
