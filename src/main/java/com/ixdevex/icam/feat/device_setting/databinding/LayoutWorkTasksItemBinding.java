/*
 * Wraps the work-task item layout, whose root is a SettingItemSwitchViewEx and which has no other
 * bound child views. Each inflate overload inflates without attaching, optionally adds the root to
 * the parent, then hands it to bind to build the binding.
 */
package com.ixdevex.icam.feat.device_setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaldefen.view.SettingItemSwitchViewEx;
import com.ixdevex.icam.feat.device_setting.R;

public final class LayoutWorkTasksItemBinding implements ViewBinding {
  @NonNull
  public final SettingItemSwitchViewEx rootView;

  public LayoutWorkTasksItemBinding(@NonNull SettingItemSwitchViewEx rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SettingItemSwitchViewEx getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWorkTasksItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWorkTasksItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater returns the switch view itself rather than the
    // parent, which is what bind expects.
    View root = inflater.inflate(R.layout.layout_work_tasks_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWorkTasksItemBinding bind(@NonNull View rootView) {
    // Explicit null check, so a null root fails here with the name "rootView" rather than later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A layout root of any other view type makes this cast throw ClassCastException.
    return new LayoutWorkTasksItemBinding((SettingItemSwitchViewEx) rootView);
  }
}
