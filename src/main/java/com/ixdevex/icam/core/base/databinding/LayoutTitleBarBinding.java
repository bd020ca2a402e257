/*
 * Wraps a TitleBar that is itself the root of its layout, so binding needs only a null check and a
 * cast.
 */
package com.ixdevex.icam.core.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hjq.bar.TitleBar;
import com.ixdevex.icam.core.base.R;

public final class LayoutTitleBarBinding implements ViewBinding {
  @NonNull
  public final TitleBar rootBar;

  public LayoutTitleBarBinding(@NonNull TitleBar rootBar) {
    this.rootBar = rootBar;
  }

  @Override
  @NonNull
  public TitleBar getRoot() {
    return rootBar;
  }

  @NonNull
  public static LayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only supplies layout parameters; the view is added to
    // parent only when asked, and the returned root is the TitleBar.
    View root = inflater.inflate(R.layout.layout_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleBarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootView must be a TitleBar, or the cast throws ClassCastException.
    return new LayoutTitleBarBinding((TitleBar) rootView);
  }
}
