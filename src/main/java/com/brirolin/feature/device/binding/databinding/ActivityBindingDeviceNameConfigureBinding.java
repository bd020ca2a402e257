/*
 * Holds the views of the device-name configure layout. inflate builds the layout and passes its
 * root to bind, which looks up device_name, list and next in that order and returns a binding only
 * when all three are found. The root is cast to LinearLayout, so a layout with a different root
 * type fails at that cast.
 */
package com.brirolin.feature.device.binding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirolin.feature.device.binding.R;

/**
 * Typed, non-null references to every view of the activity_binding_device_name_configure layout, whose root
 * is a LinearLayout. Instances come only from bind, which throws if any view is absent.
 */
public final class ActivityBindingDeviceNameConfigureBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText deviceName;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView next;

  public ActivityBindingDeviceNameConfigureBinding(@NonNull LinearLayout rootView, @NonNull EditText deviceName, @NonNull RecyclerView list, @NonNull TextView next) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.list = list;
    this.next = next;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindingDeviceNameConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingDeviceNameConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching is asked for, then adds the root
    // itself; a given parent still lets the inflater take the root's layout params from it.
    View root = inflater.inflate(R.layout.activity_binding_device_name_configure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingDeviceNameConfigureBinding bind(@NonNull View rootView) {
    int id;
    // In this labelled block, each failed lookup breaks out with id still holding the id just
    // searched, so the exception after the block names the first missing view, such as R.id.list
    // when device_name exists and list does not.
    missingId: {
      id = R.id.device_name;
      EditText deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      return new ActivityBindingDeviceNameConfigureBinding((LinearLayout) rootView, deviceName, list, next);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
