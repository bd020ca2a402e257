/*
 * Wraps the picture-in-picture overlap control layout: a ConstraintLayout root with one ImageView
 * switch button. inflate loads the layout and passes its root to bind, which looks up that single
 * id and either returns the holder or throws naming the id.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class LayoutCameraPlayerPipOverlapControlBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnPlayerViewPipSwitch;

  public LayoutCameraPlayerPipOverlapControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnPlayerViewPipSwitch) {
    this.rootView = rootView;
    this.btnPlayerViewPipSwitch = btnPlayerViewPipSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraPlayerPipOverlapControlBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraPlayerPipOverlapControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only; addView below is called on it when attachToParent is
    // true, so it must then be non-null.
    View root = inflater.inflate(R.layout.layout_camera_player_pip_overlap_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraPlayerPipOverlapControlBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.btn_player_view_pip_switch;
      ImageView btnPlayerViewPipSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayerViewPipSwitch == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other root type makes the cast throw
      // ClassCastException.
      return new LayoutCameraPlayerPipOverlapControlBinding((ConstraintLayout) rootView,
          btnPlayerViewPipSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
