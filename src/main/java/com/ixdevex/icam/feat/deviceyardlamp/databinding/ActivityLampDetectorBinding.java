/*
 * Gives typed access to the two check-box rows, open and close, of the activity_lamp_detector
 * layout. Both inflate overloads end in bind, which finds each row under the LinearLayout root and
 * fails fast instead of returning a partial binding.
 */
package com.ixdevex.icam.feat.deviceyardlamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.SettingItemCheckBoxView;
import com.ixdevex.icam.feat.deviceyardlamp.R;

/**
 * Holds typed references to the activity_lamp_detector views. Every field is set once in the constructor and
 * none may be null.
 */
public final class ActivityLampDetectorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SettingItemCheckBoxView open;

  @NonNull
  public final SettingItemCheckBoxView close;

  public ActivityLampDetectorBinding(@NonNull LinearLayout rootView, @NonNull SettingItemCheckBoxView open, @NonNull SettingItemCheckBoxView close) {
    this.rootView = rootView;
    this.open = open;
    this.close = close;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLampDetectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLampDetectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching layout params, while false keeps the new
    // root as the return value; attaching is done by hand, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_lamp_detector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLampDetectorBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.open;
      SettingItemCheckBoxView open = ViewBindings.findChildViewById(rootView, id);
      if (open == null) {
        break missingId;
      }

      id = R.id.close;
      SettingItemCheckBoxView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // Any root type other than LinearLayout throws ClassCastException here.
      return new ActivityLampDetectorBinding((LinearLayout) rootView, open, close);
    }
    // Example: open is found and close is missing, so id still holds R.id.close and the message
    // names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
