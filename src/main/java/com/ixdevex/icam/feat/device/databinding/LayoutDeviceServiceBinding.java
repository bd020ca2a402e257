/*
 * Gives typed access to the views of the layout_device_service layout, which has a
 * ConstraintLayout root, a nested ConstraintLayout, three AppCompat text views and one AppCompat
 * image view. inflate inflates the layout and passes its root to bind, and bind can also be called
 * on a view inflated elsewhere. bind builds the binding only when all five children are found by
 * id; otherwise it throws.
 */
package com.ixdevex.icam.feat.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.feat.device.R;

public final class LayoutDeviceServiceBinding implements ViewBinding {
  /**
   * The same view that bind received, cast to ConstraintLayout; getRoot returns this object.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout itemService;

  @NonNull
  public final AppCompatTextView serviceExpire;

  @NonNull
  public final AppCompatImageView serviceIcon;

  @NonNull
  public final AppCompatTextView serviceName;

  @NonNull
  public final AppCompatTextView serviceStatus;

  public LayoutDeviceServiceBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout itemService, @NonNull AppCompatTextView serviceExpire,
      @NonNull AppCompatImageView serviceIcon, @NonNull AppCompatTextView serviceName,
      @NonNull AppCompatTextView serviceStatus) {
    this.root = root;
    this.itemService = itemService;
    this.serviceExpire = serviceExpire;
    this.serviceIcon = serviceIcon;
    this.serviceName = serviceName;
    this.serviceStatus = serviceStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutDeviceServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root here, and attaching happens below, so
    // passing true requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.layout_device_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceServiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    // id is reassigned before each lookup. For example, if serviceIcon and serviceStatus are both
    // absent, serviceStatus is never looked up and the message names serviceIcon.
    missingId: {
      id = R.id.itemService;
      ConstraintLayout itemService = ViewBindings.findChildViewById(rootView, id);
      if (itemService == null) {
        break missingId;
      }

      id = R.id.serviceExpire;
      AppCompatTextView serviceExpire = ViewBindings.findChildViewById(rootView, id);
      if (serviceExpire == null) {
        break missingId;
      }

      id = R.id.serviceIcon;
      AppCompatImageView serviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (serviceIcon == null) {
        break missingId;
      }

      id = R.id.serviceName;
      AppCompatTextView serviceName = ViewBindings.findChildViewById(rootView, id);
      if (serviceName == null) {
        break missingId;
      }

      id = R.id.serviceStatus;
      AppCompatTextView serviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (serviceStatus == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a ConstraintLayout.
      return new LayoutDeviceServiceBinding((ConstraintLayout) rootView, itemService,
          serviceExpire, serviceIcon, serviceName, serviceStatus);
    }
    // getResourceName turns the int id into its full resource name for the message, in the form
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
