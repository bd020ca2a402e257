/*
 * Gives the device settings screen typed access to layout activity_device_setting: a LinearLayout
 * root with deviceInfo, the TextViews deviceName, signal, settingGuide and bottomMenu, the
 * ImageView electricQuantity, and three RecyclerViews, chieflyRv, secondlyRv and otherRv. Every
 * construction path goes through bind, which finds the nine children by id before the constructor
 * stores them. A caller therefore never gets a binding with a view missing.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.feat.device_setting.R;

/**
 * Holds typed references to the activity_device_setting views. Every field is set once in the constructor and
 * none may be null.
 */
public final class ActivityDeviceSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout deviceInfo;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView signal;

  /**
   * electricQuantity is an ImageView, not a TextView. The element under this id must be an
   * ImageView or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final ImageView electricQuantity;

  @NonNull
  public final TextView settingGuide;

  @NonNull
  public final RecyclerView chieflyRv;

  @NonNull
  public final RecyclerView secondlyRv;

  @NonNull
  public final RecyclerView otherRv;

  @NonNull
  public final TextView bottomMenu;

  /**
   * Stores its arguments as given, with no checks. Direct callers must keep bind's ordering and
   * pass real children of rootView.
   */
  public ActivityDeviceSettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout deviceInfo, @NonNull TextView deviceName, @NonNull TextView signal, @NonNull ImageView electricQuantity, @NonNull TextView settingGuide, @NonNull RecyclerView chieflyRv, @NonNull RecyclerView secondlyRv, @NonNull RecyclerView otherRv, @NonNull TextView bottomMenu) {
    this.rootView = rootView;
    this.deviceInfo = deviceInfo;
    this.deviceName = deviceName;
    this.signal = signal;
    this.electricQuantity = electricQuantity;
    this.settingGuide = settingGuide;
    this.chieflyRv = chieflyRv;
    this.secondlyRv = secondlyRv;
    this.otherRv = otherRv;
    this.bottomMenu = bottomMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes give no layout params until a
    // parent is supplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build layout params. Attaching is never done by the inflater,
    // so the returned view is the root and not the parent.
    View root = inflater.inflate(R.layout.activity_device_setting, parent, false);
    // With attachToParent true, a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSettingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // For example, if device_info and deviceName exist but signal does not, the break leaves id as
    // R.id.signal and the message names that id.
    missingId: {
      // Ids mix styles, as in device_info and deviceName. Each field name is its id in camelCase.
      id = R.id.device_info;
      LinearLayout deviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfo == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.signal;
      TextView signal = ViewBindings.findChildViewById(rootView, id);
      if (signal == null) {
        break missingId;
      }

      id = R.id.electricQuantity;
      ImageView electricQuantity = ViewBindings.findChildViewById(rootView, id);
      if (electricQuantity == null) {
        break missingId;
      }

      id = R.id.setting_guide;
      TextView settingGuide = ViewBindings.findChildViewById(rootView, id);
      if (settingGuide == null) {
        break missingId;
      }

      id = R.id.chiefly_rv;
      RecyclerView chieflyRv = ViewBindings.findChildViewById(rootView, id);
      if (chieflyRv == null) {
        break missingId;
      }

      id = R.id.secondly_rv;
      RecyclerView secondlyRv = ViewBindings.findChildViewById(rootView, id);
      if (secondlyRv == null) {
        break missingId;
      }

      id = R.id.other_rv;
      RecyclerView otherRv = ViewBindings.findChildViewById(rootView, id);
      if (otherRv == null) {
        break missingId;
      }

      id = R.id.bottom_menu;
      TextView bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityDeviceSettingBinding((LinearLayout) rootView, deviceInfo, deviceName, signal, electricQuantity, settingGuide, chieflyRv, secondlyRv, otherRv, bottomMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
