/*
 * Wraps the layout_device_setting_item_switch layout in a binding: the same icon and title as the
 * plain settings row, plus a platform Switch. inflate builds the views and bind finds leftIcon,
 * title and right_switch under the LinearLayout root. If one is absent, bind throws a
 * NullPointerException that names the first missing id.
 */
package com.ixdevex.icam.feat.device_setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.feat.device_setting.R;

/**
 * Holds typed references to the layout_device_setting_item_switch views. Every field is set once in the constructor and
 * none may be null.
 */
public final class LayoutDeviceSettingItemSwitchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final TextView title;

  /**
   * Typed as android.widget.Switch, so the view under right_switch must be that class or a
   * subclass.
   */
  @NonNull
  public final Switch rightSwitch;

  /**
   * Stores the views without validation; the existence checks live only in bind.
   */
  public LayoutDeviceSettingItemSwitchBinding(@NonNull LinearLayout rootView, @NonNull ImageView leftIcon, @NonNull TextView title, @NonNull Switch rightSwitch) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.title = title;
    this.rightSwitch = rightSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceSettingItemSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceSettingItemSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, which calls parent directly, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_device_setting_item_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceSettingItemSwitchBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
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

      // The assignment casts the generic result, so a non-Switch view under right_switch throws
      // ClassCastException rather than counting as missing.
      id = R.id.right_switch;
      Switch rightSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rightSwitch == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the root must be a LinearLayout.
      return new LayoutDeviceSettingItemSwitchBinding((LinearLayout) rootView, leftIcon, title, rightSwitch);
    }
    // If leftIcon and title are found but right_switch is not, id holds R.id.right_switch and the
    // message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
