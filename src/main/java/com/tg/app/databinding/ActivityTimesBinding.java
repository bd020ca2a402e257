/*
 * Binds the activity_times layout to fields for a back button, a submit button, a device name
 * label, a list, a toolbar with a select button and an empty-data panel with its image and text.
 * inflate creates the root and hands it to bind. bind then searches the root for nine ids in a
 * fixed order. The binding is built only when every lookup succeeds; otherwise the first missing
 * id is reported in a NullPointerException. bind casts the root, so it must be a RelativeLayout.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityTimesBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton backToolbar;

  @NonNull
  public final Button detectionAreaSubmit;

  @NonNull
  public final TextView deviceName;

  /**
   * This image, tvMessageEmpty and their container llDataEmpty are all required, so bind fails if
   * any of them is absent, even on screens where the list has data.
   */
  @NonNull
  public final ImageView ivMessageEmpty;

  @NonNull
  public final LinearLayout llDataEmpty;

  @NonNull
  public final ListView timeList;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final ImageButton toolbarSelect;

  @NonNull
  public final TextView tvMessageEmpty;

  /**
   * Takes already located views and stores them in final public fields; it does no lookups or
   * checks of its own.
   */
  public ActivityTimesBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backToolbar, @NonNull Button detectionAreaSubmit,
      @NonNull TextView deviceName, @NonNull ImageView ivMessageEmpty,
      @NonNull LinearLayout llDataEmpty, @NonNull ListView timeList,
      @NonNull RelativeLayout toolbar, @NonNull ImageButton toolbarSelect,
      @NonNull TextView tvMessageEmpty) {
    this.rootView = rootView;
    this.backToolbar = backToolbar;
    this.detectionAreaSubmit = detectionAreaSubmit;
    this.deviceName = deviceName;
    this.ivMessageEmpty = ivMessageEmpty;
    this.llDataEmpty = llDataEmpty;
    this.timeList = timeList;
    this.toolbar = toolbar;
    this.toolbarSelect = toolbarSelect;
    this.tvMessageEmpty = tvMessageEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView call below rather than by the inflater; a true
    // value with a null parent ends in a NullPointerException from addView.
    View root = inflater.inflate(R.layout.activity_times, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id first, so the code after the block can name whichever view
    // caused the break.
    missingId: {
      id = R.id.back_toolbar;
      ImageButton backToolbar = ViewBindings.findChildViewById(rootView, id);
      if (backToolbar == null) {
        break missingId;
      }

      id = R.id.detection_area_submit;
      Button detectionAreaSubmit = ViewBindings.findChildViewById(rootView, id);
      if (detectionAreaSubmit == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.iv_message_empty;
      ImageView ivMessageEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageEmpty == null) {
        break missingId;
      }

      id = R.id.ll_data_empty;
      LinearLayout llDataEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llDataEmpty == null) {
        break missingId;
      }

      id = R.id.time_list;
      ListView timeList = ViewBindings.findChildViewById(rootView, id);
      if (timeList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_select;
      ImageButton toolbarSelect = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSelect == null) {
        break missingId;
      }

      id = R.id.tv_message_empty;
      TextView tvMessageEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageEmpty == null) {
        break missingId;
      }

      // Nine non-null views reach the constructor here; reaching this line means no break
      // happened.
      return new ActivityTimesBinding((RelativeLayout) rootView, backToolbar, detectionAreaSubmit,
          deviceName, ivMessageEmpty, llDataEmpty, timeList, toolbar, toolbarSelect,
          tvMessageEmpty);
    }
    // Example: if only time_list is absent, the first five checks pass, id equals R.id.time_list,
    // and getResourceName turns it into the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
