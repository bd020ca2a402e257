/*
 * Both inflate overloads end in bind, which builds the binding, and bind can also wrap a view that
 * was inflated elsewhere. A successful bind needs a LinearLayout root and all four child ids to be
 * present.
 */
package com.ixdevex.icam.feat.device_feed.databinding;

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

import com.zaldefen.view.SettingItemSwitchView;
import com.ixdevex.icam.feat.device_feed.R;

/**
 * Holds typed references to the activity_feed_timing_task views. Every field is set once in the constructor and
 * none may be null.
 */
public final class ActivityFeedTimingTaskBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SettingItemSwitchView itemSlowFeeding;

  @NonNull
  public final RecyclerView taskList;

  @NonNull
  public final TextView emptyHint;

  @NonNull
  public final TextView submit;

  public ActivityFeedTimingTaskBinding(@NonNull LinearLayout rootView, @NonNull SettingItemSwitchView itemSlowFeeding, @NonNull RecyclerView taskList, @NonNull TextView emptyHint, @NonNull TextView submit) {
    this.rootView = rootView;
    this.itemSlowFeeding = itemSlowFeeding;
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
  public static ActivityFeedTimingTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedTimingTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that its layout params are built for that container, but the view is
    // not attached here; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_feed_timing_task, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedTimingTaskBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Each null lookup breaks out of this block with id still naming the child that failed; the
    // block returns only when all four children are found.
    missingId: {
      id = R.id.item_slow_feeding;
      SettingItemSwitchView itemSlowFeeding = ViewBindings.findChildViewById(rootView, id);
      if (itemSlowFeeding == null) {
        break missingId;
      }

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

      // The cast needs the root to be a LinearLayout; any other type throws ClassCastException.
      return new ActivityFeedTimingTaskBinding((LinearLayout) rootView, itemSlowFeeding, taskList, emptyHint, submit);
    }
    // getResourceName gives the full resource name, so a missing task list is reported as
    // something like ...:id/task_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
