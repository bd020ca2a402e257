/*
 * Binds the activity_ap_dis_scan layout: a RelativeLayout root with two buttons and three text
 * views, exposed as final fields. inflate produces the view tree and passes it to bind. bind
 * resolves the five children in order and either builds the binding or throws, naming the first
 * absent ID.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityApDisScanBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button backToolbar;

  @NonNull
  public final Button deviceApAddAgain;

  @NonNull
  public final TextView deviceApAddBackToHome;

  @NonNull
  public final TextView tvDeviceApAddTitle;

  @NonNull
  public final TextView tvPreparationBeforeAddDescription;

  public ActivityApDisScanBinding(@NonNull RelativeLayout rootView, @NonNull Button backToolbar,
      @NonNull Button deviceApAddAgain, @NonNull TextView deviceApAddBackToHome,
      @NonNull TextView tvDeviceApAddTitle, @NonNull TextView tvPreparationBeforeAddDescription) {
    this.rootView = rootView;
    this.backToolbar = backToolbar;
    this.deviceApAddAgain = deviceApAddAgain;
    this.deviceApAddBackToHome = deviceApAddBackToHome;
    this.tvDeviceApAddTitle = tvDeviceApAddTitle;
    this.tvPreparationBeforeAddDescription = tvPreparationBeforeAddDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApDisScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApDisScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind sees the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_ap_dis_scan, parent, false);
    // Requires a non-null parent when true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApDisScanBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id for the error below.
    int id;
    missingId: {
      // back_toolbar is looked up first, so a layout missing both it and device_ap_add_again
      // reports back_toolbar.
      id = R.id.back_toolbar;
      Button backToolbar = ViewBindings.findChildViewById(rootView, id);
      if (backToolbar == null) {
        break missingId;
      }

      id = R.id.device_ap_add_again;
      Button deviceApAddAgain = ViewBindings.findChildViewById(rootView, id);
      if (deviceApAddAgain == null) {
        break missingId;
      }

      id = R.id.device_ap_add_back_to_home;
      TextView deviceApAddBackToHome = ViewBindings.findChildViewById(rootView, id);
      if (deviceApAddBackToHome == null) {
        break missingId;
      }

      id = R.id.tv_device_ap_add_title;
      TextView tvDeviceApAddTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceApAddTitle == null) {
        break missingId;
      }

      id = R.id.tv_preparation_before_add_description;
      TextView tvPreparationBeforeAddDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPreparationBeforeAddDescription == null) {
        break missingId;
      }

      // All five children were found; the cast of the root to RelativeLayout is the last check and
      // throws ClassCastException for any other class.
      return new ActivityApDisScanBinding((RelativeLayout) rootView, backToolbar, deviceApAddAgain,
          deviceApAddBackToHome, tvDeviceApAddTitle, tvPreparationBeforeAddDescription);
    }
    // Uses the failing ID's resource name so the message identifies the view by name rather than
    // by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
