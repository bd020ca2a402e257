/*
 * Binds the reset-device layout: three text views, a checkbox, a MagicIndicator, a button, a
 * ShadowLayout, a toolbar and a ViewPager under a RelativeLayout root. The inflate overloads
 * inflate that layout and hand the root to bind, which resolves the nine views in a fixed order.
 * When all nine are found it returns one holder with final references to them; otherwise it stops
 * at the first one missing and throws with that view's resource name.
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
import androidx.viewpager.widget.ViewPager;

import com.lijiankun24.shadowlayout.ShadowLayout;
import com.magicindicator.MagicIndicator;
import com.tg.app.R;

public final class ActivityResetDeviceBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView appIcon;

  @NonNull
  public final TextView appIcon2;

  @NonNull
  public final TextView appIcon3;

  @NonNull
  public final CheckBox cbMessageFilterDeviceAll;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final Button next;

  @NonNull
  public final ShadowLayout r1ShadowLayout;

  @NonNull
  public final View toolbar;

  @NonNull
  public final ViewPager viewPager;

  public ActivityResetDeviceBinding(@NonNull RelativeLayout rootView, @NonNull TextView appIcon,
      @NonNull TextView appIcon2, @NonNull TextView appIcon3,
      @NonNull CheckBox cbMessageFilterDeviceAll, @NonNull MagicIndicator magicIndicator,
      @NonNull Button next, @NonNull ShadowLayout r1ShadowLayout, @NonNull View toolbar,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appIcon2 = appIcon2;
    this.appIcon3 = appIcon3;
    this.cbMessageFilterDeviceAll = cbMessageFilterDeviceAll;
    this.magicIndicator = magicIndicator;
    this.next = next;
    this.r1ShadowLayout = r1ShadowLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  /**
   * Exposes the same RelativeLayout the holder was built from, for use as the content view or
   * container child.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false yields layout params for the root while still returning
    // the root itself; the explicit addView below then attaches it.
    View root = inflater.inflate(R.layout.activity_reset_device, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetDeviceBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it names the view that was missing.
    int id;
    // Nine lookups run in sequence and the first null jumps to the error path. Example: if
    // app_icon and app_icon2 exist but app_icon3 does not, the exception names app_icon3 and the
    // six later views are never searched.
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

      id = R.id.app_icon3;
      TextView appIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (appIcon3 == null) {
        break missingId;
      }

      id = R.id.cb_message_filter_device_all;
      CheckBox cbMessageFilterDeviceAll = ViewBindings.findChildViewById(rootView, id);
      if (cbMessageFilterDeviceAll == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      // The inferred type means a view with this ID that is not a MagicIndicator fails with
      // ClassCastException rather than counting as missing.
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.next;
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

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ActivityResetDeviceBinding((RelativeLayout) rootView, appIcon, appIcon2, appIcon3,
          cbMessageFilterDeviceAll, magicIndicator, next, r1ShadowLayout, toolbar, viewPager);
    }
    // The resource name is looked up only on the error path, so a successful bind never touches
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
