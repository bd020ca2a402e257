/*
 * Holds the views of the device search layout. inflate always inflates unattached, then adds the
 * root to parent when attachToParent is true, and either way passes the root to bind. bind must
 * find back, search_text, list and device_not_found, in that order, before it builds the binding
 * with the root cast to LinearLayout.
 */
package com.brirolin.feature.device.binding.databinding;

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

import com.brirolin.feature.device.binding.R;

/**
 * Typed, non-null references to every view of the activity_binding_device_search layout, whose root is a
 * LinearLayout. Instances come only from bind, which throws if any view is absent.
 */
public final class ActivityBindingDeviceSearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView back;

  @NonNull
  public final TextView searchText;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView deviceNotFound;

  public ActivityBindingDeviceSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView back, @NonNull TextView searchText, @NonNull RecyclerView list, @NonNull TextView deviceNotFound) {
    this.rootView = rootView;
    this.back = back;
    this.searchText = searchText;
    this.list = list;
    this.deviceNotFound = deviceNotFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindingDeviceSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingDeviceSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_binding_device_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingDeviceSearchBinding bind(@NonNull View rootView) {
    int id;
    // The lookups share id, which is assigned before each search. A break leaves id at the view
    // that was not found, and the code after the block is reached only through a break, since a
    // full match returns inside it.
    missingId: {
      id = R.id.back;
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.search_text;
      TextView searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.device_not_found;
      TextView deviceNotFound = ViewBindings.findChildViewById(rootView, id);
      if (deviceNotFound == null) {
        break missingId;
      }

      return new ActivityBindingDeviceSearchBinding((LinearLayout) rootView, back, searchText, list, deviceNotFound);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows the
    // view's package, type and entry name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
