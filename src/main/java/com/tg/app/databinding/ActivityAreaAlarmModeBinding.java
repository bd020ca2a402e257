/*
 * Wraps the activity_area_alarm_mode layout, exposing its mode list and toolbar as typed fields.
 * Inflation goes through bind, which looks both views up by id. It stops at the first absent one
 * and throws with that view's resource name.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityAreaAlarmModeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ListView modeList;

  /**
   * This field is held only as a plain View, and bind checks no narrower type for it.
   */
  @NonNull
  public final View toolbar;

  public ActivityAreaAlarmModeBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView modeList, @NonNull View toolbar) {
    this.rootView = rootView;
    this.modeList = modeList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAreaAlarmModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAreaAlarmModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater uses the parent only for layout parameters. A
    // requested attach is done by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_area_alarm_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAreaAlarmModeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported.
    int id;
    missingId: {
      // mode_list is checked before toolbar, so when both are missing only mode_list is named in
      // the exception.
      id = R.id.mode_list;
      ListView modeList = ViewBindings.findChildViewById(rootView, id);
      if (modeList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, which fails for any other root type.
      return new ActivityAreaAlarmModeBinding((RelativeLayout) rootView, modeList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
