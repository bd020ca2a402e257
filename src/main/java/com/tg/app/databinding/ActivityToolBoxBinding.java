/*
 * Binds the activity_tool_box layout to five clickable LinearLayout rows and a toolbar. The
 * inflate methods inflate the layout and call bind, which looks up six ids in order and returns a
 * binding only when all are found. The first missing id stops the lookup, and its resource name
 * goes into a NullPointerException. The root must be a RelativeLayout, since bind casts it.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityToolBoxBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The five rows share the LinearLayout type, so only the ids used in bind keep them apart.
   */
  @NonNull
  public final LinearLayout btnAppLog;

  @NonNull
  public final LinearLayout btnToolboxDeviceLogs;

  @NonNull
  public final LinearLayout btnToolboxLocal;

  @NonNull
  public final LinearLayout btnToolboxPrice;

  @NonNull
  public final LinearLayout btnToolboxSim;

  /**
   * A plain View, so the toolbar id may sit on any view type.
   */
  @NonNull
  public final View toolbar;

  /**
   * Assigns the root, the five rows and the toolbar unchanged; bind supplies only non-null views.
   */
  public ActivityToolBoxBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnAppLog, @NonNull LinearLayout btnToolboxDeviceLogs,
      @NonNull LinearLayout btnToolboxLocal, @NonNull LinearLayout btnToolboxPrice,
      @NonNull LinearLayout btnToolboxSim, @NonNull View toolbar) {
    this.rootView = rootView;
    this.btnAppLog = btnAppLog;
    this.btnToolboxDeviceLogs = btnToolboxDeviceLogs;
    this.btnToolboxLocal = btnToolboxLocal;
    this.btnToolboxPrice = btnToolboxPrice;
    this.btnToolboxSim = btnToolboxSim;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does when requested, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_tool_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolBoxBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so after a break it holds the first missing view's id.
    missingId: {
      id = R.id.btn_app_log;
      LinearLayout btnAppLog = ViewBindings.findChildViewById(rootView, id);
      if (btnAppLog == null) {
        break missingId;
      }

      id = R.id.btn_toolbox_device_logs;
      LinearLayout btnToolboxDeviceLogs = ViewBindings.findChildViewById(rootView, id);
      if (btnToolboxDeviceLogs == null) {
        break missingId;
      }

      id = R.id.btn_toolbox_local;
      LinearLayout btnToolboxLocal = ViewBindings.findChildViewById(rootView, id);
      if (btnToolboxLocal == null) {
        break missingId;
      }

      id = R.id.btn_toolbox_price;
      LinearLayout btnToolboxPrice = ViewBindings.findChildViewById(rootView, id);
      if (btnToolboxPrice == null) {
        break missingId;
      }

      id = R.id.btn_toolbox_sim;
      LinearLayout btnToolboxSim = ViewBindings.findChildViewById(rootView, id);
      if (btnToolboxSim == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityToolBoxBinding((RelativeLayout) rootView, btnAppLog, btnToolboxDeviceLogs,
          btnToolboxLocal, btnToolboxPrice, btnToolboxSim, toolbar);
    }
    // Example: if btn_toolbox_price is absent, the first three rows are found, the fourth check
    // breaks, and the message names btn_toolbox_price even when btn_toolbox_sim is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
