/*
 * Holds the views of the device log report screen: two linear layouts, a RecyclerView, a toolbar
 * and a text view, all under a RelativeLayout root. Either inflate method inflates the layout and
 * passes the result to bind, which looks the five views up in a fixed order. The holder is built
 * only when all of them are found; the first one missing raises an exception carrying its resource
 * name.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityReportDeviceLogsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Like every field here, it is final and assigned once in the constructor, so the holder always
   * points at the views from a single inflation.
   */
  @NonNull
  public final LinearLayout deviceReportBottom;

  @NonNull
  public final LinearLayout llDeviceReportNone;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvDeviceReportHeaderNone;

  public ActivityReportDeviceLogsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout deviceReportBottom, @NonNull LinearLayout llDeviceReportNone,
      @NonNull RecyclerView recyclerView, @NonNull View toolbar,
      @NonNull TextView tvDeviceReportHeaderNone) {
    this.rootView = rootView;
    this.deviceReportBottom = deviceReportBottom;
    this.llDeviceReportNone = llDeviceReportNone;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tvDeviceReportHeaderNone = tvDeviceReportHeaderNone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportDeviceLogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportDeviceLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params, but attaching is left to addView so the method always
    // returns the layout's own root.
    View root = inflater.inflate(R.layout.activity_report_device_logs, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportDeviceLogsBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being looked up, so the error path can name the view that failed.
    int id;
    // Lookups run in order; the first null ends the block, so later views are not searched.
    // Example: if ll_device_report_none is missing, recyclerView and the rest are never looked up,
    // and ll_device_report_none is the ID reported.
    missingId: {
      id = R.id.device_report_bottom;
      LinearLayout deviceReportBottom = ViewBindings.findChildViewById(rootView, id);
      if (deviceReportBottom == null) {
        break missingId;
      }

      id = R.id.ll_device_report_none;
      LinearLayout llDeviceReportNone = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceReportNone == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // A view with this ID that is not a RecyclerView fails with ClassCastException here, not
      // with the missing-view exception.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_device_report_header_none;
      TextView tvDeviceReportHeaderNone = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceReportHeaderNone == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws.
      return new ActivityReportDeviceLogsBinding((RelativeLayout) rootView, deviceReportBottom,
          llDeviceReportNone, recyclerView, toolbar, tvDeviceReportHeaderNone);
    }
    // Turns the stored numeric ID into its full resource name for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
