/*
 * Wraps fragment_brirolin_common_container, whose only bound view is its root FrameLayout, so bind
 * needs no child lookups and only checks and casts the view it receives.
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
 * Binding for fragment_brirolin_common_container. Its root FrameLayout is the only view it holds.
 */
public final class FragmentBrirolinCommonContainerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public FragmentBrirolinCommonContainerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrirolinCommonContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrirolinCommonContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, any parent only provides layout parameters, and the attach is done
    // separately below; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_brirolin_common_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrirolinCommonContainerBinding bind(@NonNull View rootView) {
    // A null root is rejected here by name; a non-null root that is not a FrameLayout fails at the
    // cast below with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentBrirolinCommonContainerBinding((FrameLayout) rootView);
  }
}
