/*
 * Turns a layout whose root is a LinearLayout into an object holding its root and four required
 * children: two buttons, an image view and an inner LinearLayout. The inflate overloads only
 * create the view tree and delegate to bind. bind finds each child in a fixed order and either
 * returns a complete instance or throws.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivitySmartTrackingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnCancelTracking;

  @NonNull
  public final Button btnOpenTracking;

  @NonNull
  public final ImageView checkImageButton;

  @NonNull
  public final LinearLayout relAdd4g;

  public ActivitySmartTrackingBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancelTracking, @NonNull Button btnOpenTracking,
      @NonNull ImageView checkImageButton, @NonNull LinearLayout relAdd4g) {
    this.rootView = rootView;
    this.btnCancelTracking = btnCancelTracking;
    this.btnOpenTracking = btnOpenTracking;
    this.checkImageButton = checkImageButton;
    this.relAdd4g = relAdd4g;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmartTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root is left detached and has no parent-supplied layout
    // parameters, so the caller is responsible for placing it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmartTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_smart_tracking, parent, false);
    // When attachToParent is true, parent must be non-null, since it receives the new root through
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmartTrackingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as an early exit. Any failed lookup jumps past the return to the
    // error path, keeping one throw site for every missing view.
    missingId: {
      id = R.id.btn_cancel_tracking;
      Button btnCancelTracking = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelTracking == null) {
        break missingId;
      }

      id = R.id.btn_open_tracking;
      Button btnOpenTracking = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenTracking == null) {
        break missingId;
      }

      id = R.id.check_imageButton;
      ImageView checkImageButton = ViewBindings.findChildViewById(rootView, id);
      if (checkImageButton == null) {
        break missingId;
      }

      id = R.id.rel_add_4g;
      LinearLayout relAdd4g = ViewBindings.findChildViewById(rootView, id);
      if (relAdd4g == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. A root of another type fails here with
      // a ClassCastException rather than the missing-view exception.
      return new ActivitySmartTrackingBinding((LinearLayout) rootView, btnCancelTracking,
          btnOpenTracking, checkImageButton, relAdd4g);
    }
    // getResourceName converts the numeric id into its full resource name, so the message
    // identifies the view by name rather than by an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
