/*
 * inflate always inflates the layout detached and attaches it by hand afterwards, then passes the
 * root to bind. bind searches the root's subtree for each required id in field order and stops at
 * the first one that is absent. The public constructor skips these checks and relies on the caller
 * to pass real views.
 */
package com.tg.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.car.R;

/**
 * Typed, non-null references to every view of the activity_historical_route layout, whose root is
 * a LinearLayout. Instances come only from bind, which throws if any view is absent.
 */
public final class ActivityHistoricalRouteBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView noDriveRecode;

  @NonNull
  public final RecyclerView recordList;

  public ActivityHistoricalRouteBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView noDriveRecode, @NonNull RecyclerView recordList) {
    this.rootView = rootView;
    this.back = back;
    this.noDriveRecode = noDriveRecode;
    this.recordList = recordList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoricalRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoricalRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself rather than parent,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.activity_historical_route, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; otherwise this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoricalRouteBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block: each failed lookup breaks out with id still holding the missing view's id.
    // Reaching the return means all three views were found.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.no_drive_recode;
      TextView noDriveRecode = ViewBindings.findChildViewById(rootView, id);
      if (noDriveRecode == null) {
        break missingId;
      }

      id = R.id.record_list;
      RecyclerView recordList = ViewBindings.findChildViewById(rootView, id);
      if (recordList == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityHistoricalRouteBinding((LinearLayout) rootView, back, noDriveRecode,
          recordList);
    }
    // Turns the id into its resource name, in the form package:id/record_list, so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
