/*
 * Binds the activity_popup_push layout, which exposes only its ConstraintLayout root, through the
 * same inflate-then-bind path as the other bindings.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tg.app.R;

public final class ActivityPopupPushBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ActivityPopupPushBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPopupPushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPopupPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_popup_push, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPopupPushBinding bind(@NonNull View rootView) {
    // With no child views to look up, this check is the only validation. Because casting null
    // would succeed without error, a null root throws here instead of being cast and stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null view that is not a ConstraintLayout throws ClassCastException here.
    return new ActivityPopupPushBinding((ConstraintLayout) rootView);
  }
}
