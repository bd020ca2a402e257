/*
 * Wraps the LinearLayout root of activity_sleep_lock in a holder that exposes only that root. bind
 * looks up no child views, so any LinearLayout root is accepted.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tg.app.R;

public final class ActivitySleepLockBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ActivitySleepLockBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySleepLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySleepLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sleep_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySleepLockBinding bind(@NonNull View rootView) {
    // Without this check a null rootView would pass the cast below unchanged and yield a holder
    // with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new ActivitySleepLockBinding((LinearLayout) rootView);
  }
}
