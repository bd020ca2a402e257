/*
 * Wraps the activity_brirolin_home_container layout, whose root FrameLayout is itself the child
 * container, so bind looks up no child views and can fail only on a null or wrongly typed root.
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

public final class ActivityBrirolinHomeContainerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout childContainer;

  public ActivityBrirolinHomeContainerBinding(@NonNull FrameLayout rootView,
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
  public static ActivityBrirolinHomeContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrirolinHomeContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_brirolin_home_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrirolinHomeContainerBinding bind(@NonNull View rootView) {
    // Explicit check because @NonNull is not enforced at runtime; a null root fails here with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // childContainer is the root, not a descendant; a root of any other class throws
    // ClassCastException here.
    FrameLayout childContainer = (FrameLayout) rootView;

    return new ActivityBrirolinHomeContainerBinding((FrameLayout) rootView, childContainer);
  }
}
