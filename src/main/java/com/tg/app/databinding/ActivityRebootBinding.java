/*
 * Keeps typed references to the views of the reboot screen layout so callers can reach them
 * without repeated lookups. Callers either inflate the layout through one of the two inflate
 * methods, which both finish in bind, or pass an already inflated root to bind. bind resolves ten
 * views by ID beneath that root and builds the holder only when every lookup succeeds; otherwise
 * it throws with the resource name of the first ID not found.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lijiankun24.shadowlayout.ShadowLayout;
import com.tg.app.R;
import com.tg.app.view.CustomCircleProgressBar;

public final class ActivityRebootBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the supplied root to ConstraintLayout, so a root of another
   * class fails there with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView deviceRebootMark;

  @NonNull
  public final ImageView ivDeviceRebootConnectLoadding;

  @NonNull
  public final ImageView ivRebootStatusImg;

  @NonNull
  public final LinearLayout rebootLayout;

  @NonNull
  public final ShadowLayout rebootLayoutShadow;

  @NonNull
  public final CustomCircleProgressBar rebootProgress;

  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvRebootError;

  @NonNull
  public final TextView tvRebootProgress;

  @NonNull
  public final TextView tvRebootStatusText;

  /**
   * Stores the views as given, without any check; bind is the path that makes sure each one was
   * found.
   */
  public ActivityRebootBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deviceRebootMark, @NonNull ImageView ivDeviceRebootConnectLoadding,
      @NonNull ImageView ivRebootStatusImg, @NonNull LinearLayout rebootLayout,
      @NonNull ShadowLayout rebootLayoutShadow, @NonNull CustomCircleProgressBar rebootProgress,
      @NonNull View toolbar, @NonNull TextView tvRebootError, @NonNull TextView tvRebootProgress,
      @NonNull TextView tvRebootStatusText) {
    this.rootView = rootView;
    this.deviceRebootMark = deviceRebootMark;
    this.ivDeviceRebootConnectLoadding = ivDeviceRebootConnectLoadding;
    this.ivRebootStatusImg = ivRebootStatusImg;
    this.rebootLayout = rebootLayout;
    this.rebootLayoutShadow = rebootLayoutShadow;
    this.rebootProgress = rebootProgress;
    this.toolbar = toolbar;
    this.tvRebootError = tvRebootError;
    this.tvRebootProgress = tvRebootProgress;
    this.tvRebootStatusText = tvRebootStatusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRebootBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so layout attributes on the root element are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRebootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build the root's layout params
    // from it, while still returning the inflated root instead of the parent; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_reboot, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which therefore requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRebootBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a failed lookup breaks out, it still holds the ID that
    // was not found.
    int id;
    // Any lookup that returns null jumps past the return to the error path. Example: if the first
    // two views are found and the third is not, id holds iv_reboot_status_img and that name goes
    // into the message.
    missingId: {
      id = R.id.device_reboot_mark;
      // The result type is inferred from the variable, so a view with this ID but an incompatible
      // class fails with ClassCastException instead of giving null.
      TextView deviceRebootMark = ViewBindings.findChildViewById(rootView, id);
      if (deviceRebootMark == null) {
        break missingId;
      }

      id = R.id.iv_device_reboot_connect_loadding;
      ImageView ivDeviceRebootConnectLoadding = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceRebootConnectLoadding == null) {
        break missingId;
      }

      id = R.id.iv_reboot_status_img;
      ImageView ivRebootStatusImg = ViewBindings.findChildViewById(rootView, id);
      if (ivRebootStatusImg == null) {
        break missingId;
      }

      id = R.id.reboot_layout;
      LinearLayout rebootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rebootLayout == null) {
        break missingId;
      }

      id = R.id.reboot_layout_shadow;
      ShadowLayout rebootLayoutShadow = ViewBindings.findChildViewById(rootView, id);
      if (rebootLayoutShadow == null) {
        break missingId;
      }

      id = R.id.reboot_progress;
      CustomCircleProgressBar rebootProgress = ViewBindings.findChildViewById(rootView, id);
      if (rebootProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_reboot_error;
      TextView tvRebootError = ViewBindings.findChildViewById(rootView, id);
      if (tvRebootError == null) {
        break missingId;
      }

      id = R.id.tv_reboot_progress;
      TextView tvRebootProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvRebootProgress == null) {
        break missingId;
      }

      id = R.id.tv_reboot_status_text;
      TextView tvRebootStatusText = ViewBindings.findChildViewById(rootView, id);
      if (tvRebootStatusText == null) {
        break missingId;
      }

      return new ActivityRebootBinding((ConstraintLayout) rootView, deviceRebootMark,
          ivDeviceRebootConnectLoadding, ivRebootStatusImg, rebootLayout, rebootLayoutShadow,
          rebootProgress, toolbar, tvRebootError, tvRebootProgress, tvRebootStatusText);
    }
    // Converts the numeric ID into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
