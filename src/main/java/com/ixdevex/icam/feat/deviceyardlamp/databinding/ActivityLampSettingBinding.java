/*
 * Gives typed access to the detection_item and timing_item text views of the activity_lamp_setting
 * layout. Both inflate overloads end in bind, which resolves each view under the LinearLayout root
 * and throws on the first missing one, so a binding is never partly filled.
 */
package com.ixdevex.icam.feat.deviceyardlamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.feat.deviceyardlamp.R;

/**
 * Holds typed references to the activity_lamp_setting views. Every field is set once in the constructor and
 * none may be null.
 */
public final class ActivityLampSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView detectionItem;

  @NonNull
  public final TextView timingItem;

  public ActivityLampSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView detectionItem, @NonNull TextView timingItem) {
    this.rootView = rootView;
    this.detectionItem = detectionItem;
    this.timingItem = timingItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLampSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLampSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the inflated root as the returned view, and parent is still passed so its
    // layout params apply; when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_lamp_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLampSettingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.detection_item;
      TextView detectionItem = ViewBindings.findChildViewById(rootView, id);
      if (detectionItem == null) {
        break missingId;
      }

      id = R.id.timing_item;
      TextView timingItem = ViewBindings.findChildViewById(rootView, id);
      if (timingItem == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityLampSettingBinding((LinearLayout) rootView, detectionItem, timingItem);
    }
    // Example: detection_item is present and timing_item is absent, which leaves id as
    // R.id.timing_item, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
