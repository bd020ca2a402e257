/*
 * Binds layout activity_battery_work_tasks to typed fields: a LinearLayout root holding the
 * RecyclerView taskList and the TextViews emptyHint and submit. Both inflate overloads end in
 * bind, which fetches task_list, empty_hint and submit in that order before building the binding.
 */
package com.ixdevex.icam.feat.device_setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.feat.device_setting.R;

/**
 * Holds typed references to the activity_battery_work_tasks views. Every field is set once in the constructor and
 * none may be null.
 */
public final class ActivityBatteryWorkTasksBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView taskList;

  @NonNull
  public final TextView emptyHint;

  @NonNull
  public final TextView submit;

  public ActivityBatteryWorkTasksBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView taskList, @NonNull TextView emptyHint, @NonNull TextView submit) {
    this.rootView = rootView;
    this.taskList = taskList;
    this.emptyHint = emptyHint;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBatteryWorkTasksBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's own layout params are dropped until whoever attaches it
    // supplies some.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBatteryWorkTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the inflated root, not the parent, is what reaches bind.
    // Attaching happens by hand below, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_battery_work_tasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBatteryWorkTasksBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // The first lookup that returns null breaks here. For example, with task_list present and
    // empty_hint absent, id is R.id.empty_hint and the exception names that id.
    missingId: {
      id = R.id.task_list;
      RecyclerView taskList = ViewBindings.findChildViewById(rootView, id);
      if (taskList == null) {
        break missingId;
      }

      id = R.id.empty_hint;
      TextView emptyHint = ViewBindings.findChildViewById(rootView, id);
      if (emptyHint == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ActivityBatteryWorkTasksBinding((LinearLayout) rootView, taskList, emptyHint, submit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
