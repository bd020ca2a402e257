/*
 * Gives code a typed handle on the activity_brirolin_local_device_list_container layout through
 * inflate or bind, with both inflate variants ending in bind. Since the container is the root
 * itself, bind does no id lookups and builds the binding at once.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tg.app.R;

/**
 * Binding for activity_brirolin_local_device_list_container, whose root doubles as childContainer.
 * Both fields always point to one FrameLayout.
 */
public final class ActivityBrirolinLocalDeviceListContainerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout childContainer;

  public ActivityBrirolinLocalDeviceListContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout childContainer) {
    this.rootView = rootView;
    this.childContainer = childContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrirolinLocalDeviceListContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrirolinLocalDeviceListContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_brirolin_local_device_list_container, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrirolinLocalDeviceListContainerBinding bind(@NonNull View rootView) {
    // A null root is rejected with a NullPointerException carrying the text rootView, before the
    // cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the inflated or given root is not a FrameLayout.
    FrameLayout childContainer = (FrameLayout) rootView;

    return new ActivityBrirolinLocalDeviceListContainerBinding((FrameLayout) rootView, childContainer);
  }
}
