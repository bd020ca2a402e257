/*
 * Both inflate overloads end in bind, which builds the binding, and bind also accepts a view
 * inflated elsewhere. A successful bind needs a LinearLayout root and all four child ids to be
 * present, including the LinearLayout that holds the feed amount title.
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

import com.ixdevex.icam.feat.device_feed.R;

/**
 * Holds typed references to the activity_feed_timing_task_details views. Every field is set once in the constructor and
 * none may be null.
 */
public final class ActivityFeedTimingTaskDetailsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView timingTime;

  @NonNull
  public final LinearLayout feedAmountTitle;

  @NonNull
  public final TextView feedAmount;

  @NonNull
  public final RecyclerView dateList;

  public ActivityFeedTimingTaskDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView timingTime, @NonNull LinearLayout feedAmountTitle, @NonNull TextView feedAmount, @NonNull RecyclerView dateList) {
    this.rootView = rootView;
    this.timingTime = timingTime;
    this.feedAmountTitle = feedAmountTitle;
    this.feedAmount = feedAmount;
    this.dateList = dateList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedTimingTaskDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedTimingTaskDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation, but attachment is left to the check
    // below rather than done by the inflater.
    View root = inflater.inflate(R.layout.activity_feed_timing_task_details, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedTimingTaskDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks out of the block with id left at that child's id; the block returns
    // only when all four children are found.
    missingId: {
      id = R.id.timing_time;
      TextView timingTime = ViewBindings.findChildViewById(rootView, id);
      if (timingTime == null) {
        break missingId;
      }

      id = R.id.feed_amount_title;
      LinearLayout feedAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (feedAmountTitle == null) {
        break missingId;
      }

      id = R.id.feed_amount;
      TextView feedAmount = ViewBindings.findChildViewById(rootView, id);
      if (feedAmount == null) {
        break missingId;
      }

      id = R.id.date_list;
      RecyclerView dateList = ViewBindings.findChildViewById(rootView, id);
      if (dateList == null) {
        break missingId;
      }

      // The root must really be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityFeedTimingTaskDetailsBinding((LinearLayout) rootView, timingTime, feedAmountTitle, feedAmount, dateList);
    }
    // The full resource name is used, so a missing date list is reported as something like
    // ...:id/date_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
