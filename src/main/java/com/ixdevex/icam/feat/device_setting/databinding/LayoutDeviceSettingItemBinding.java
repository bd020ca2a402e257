/*
 * Wraps the layout_device_setting_item layout, one settings row, in a binding. inflate builds the
 * row and bind finds its icon and title under the LinearLayout root, or throws a
 * NullPointerException that names the first id it could not find.
 */
package com.ixdevex.icam.feat.device_setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.feat.device_setting.R;

/**
 * Holds typed references to the layout_device_setting_item views. Every field is set once in the constructor and
 * none may be null.
 */
public final class LayoutDeviceSettingItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final TextView title;

  /**
   * Keeps the arguments as given with no checks; bind is where each view is confirmed to exist.
   */
  public LayoutDeviceSettingItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView leftIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params for the root and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. The addView below handles that, and it requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_device_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceSettingItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // This id is written leftIcon in the layout, unlike the snake_case ids in the sibling
      // bindings. A view of another type here throws ClassCastException on assignment.
      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Needs the root to be a LinearLayout, or the cast throws.
      return new LayoutDeviceSettingItemBinding((LinearLayout) rootView, leftIcon, title);
    }
    // If leftIcon is found but title is not, id is R.id.title and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
