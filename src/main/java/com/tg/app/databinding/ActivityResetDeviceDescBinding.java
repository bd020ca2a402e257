/*
 * Binds the reset-device description layout: two text views, a checkbox, a button, a ShadowLayout
 * and a toolbar under a RelativeLayout root. The inflate overloads inflate the layout and pass its
 * root to bind, which looks the six views up in order and builds the holder only when all are
 * found. The first missing view stops the lookups and is reported by resource name in the
 * exception.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lijiankun24.shadowlayout.ShadowLayout;
import com.tg.app.R;

public final class ActivityResetDeviceDescBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView appIcon;

  @NonNull
  public final TextView appIcon2;

  @NonNull
  public final CheckBox cbMessageFilterDeviceAll;

  @NonNull
  public final Button next;

  @NonNull
  public final ShadowLayout r1ShadowLayout;

  @NonNull
  public final View toolbar;

  public ActivityResetDeviceDescBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView appIcon, @NonNull TextView appIcon2,
      @NonNull CheckBox cbMessageFilterDeviceAll, @NonNull Button next,
      @NonNull ShadowLayout r1ShadowLayout, @NonNull View toolbar) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appIcon2 = appIcon2;
    this.cbMessageFilterDeviceAll = cbMessageFilterDeviceAll;
    this.next = next;
    this.r1ShadowLayout = r1ShadowLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetDeviceDescBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetDeviceDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for the root's layout params only; attaching, when asked for, happens
    // through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_reset_device_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetDeviceDescBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks here; with app_icon present but app_icon2 absent, for
    // instance, the exception names app_icon2.
    missingId: {
      id = R.id.app_icon;
      TextView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_icon2;
      TextView appIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (appIcon2 == null) {
        break missingId;
      }

      id = R.id.cb_message_filter_device_all;
      CheckBox cbMessageFilterDeviceAll = ViewBindings.findChildViewById(rootView, id);
      if (cbMessageFilterDeviceAll == null) {
        break missingId;
      }

      id = R.id.next;
      // A view with this ID that is not a Button fails with ClassCastException instead of being
      // treated as missing.
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.r1_shadow_layout;
      ShadowLayout r1ShadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (r1ShadowLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root must be a RelativeLayout for this
      // cast.
      return new ActivityResetDeviceDescBinding((RelativeLayout) rootView, appIcon, appIcon2,
          cbMessageFilterDeviceAll, next, r1ShadowLayout, toolbar);
    }
    // Resolves the last ID tried into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
