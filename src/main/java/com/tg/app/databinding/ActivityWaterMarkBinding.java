/*
 * Binds the activity_water_mark layout's views to typed final fields. These include two
 * setting-item views, a LinearLayout, a TextView and a toolbar, under a RelativeLayout root.
 * inflate builds the tree and delegates to bind, which finds each view by ID in order and throws
 * naming the first missing one. Unlike the other fields, rlBkg is not looked up at all: it is the
 * root itself.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.SettingItemSwitchView;
import com.zaldefen.view.SettingItemTextView;
import com.tg.app.R;

public final class ActivityWaterMarkBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout ll1;

  /**
   * Always the same object as rootView, because bind fills it from the root rather than from a
   * child ID.
   */
  @NonNull
  public final RelativeLayout rlBkg;

  @NonNull
  public final SettingItemTextView rlSettingsNotificationSettings;

  @NonNull
  public final SettingItemSwitchView rlSettingsWaterMark;

  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvWaterMark;

  public ActivityWaterMarkBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout ll1,
      @NonNull RelativeLayout rlBkg, @NonNull SettingItemTextView rlSettingsNotificationSettings,
      @NonNull SettingItemSwitchView rlSettingsWaterMark, @NonNull View toolbar,
      @NonNull TextView tvWaterMark) {
    this.rootView = rootView;
    this.ll1 = ll1;
    this.rlBkg = rlBkg;
    this.rlSettingsNotificationSettings = rlSettingsNotificationSettings;
    this.rlSettingsWaterMark = rlSettingsWaterMark;
    this.toolbar = toolbar;
    this.tvWaterMark = tvWaterMark;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWaterMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWaterMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds the root to parent only when attachToParent is true. That case
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_water_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWaterMarkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup assigns id first, so a break leaves id holding the failed ID. ll_1 is checked
    // first, then rl_settings_notification_settings, rl_settings_water_mark, toolbar and
    // tv_water_mark.
    missingId: {
      id = R.id.ll_1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      // rlBkg comes straight from the root by cast, so it can never be missing and no break
      // follows. id is not updated here and still holds ll_1, which is harmless because no failure
      // can occur at this step.
      RelativeLayout rlBkg = (RelativeLayout) rootView;

      id = R.id.rl_settings_notification_settings;
      SettingItemTextView rlSettingsNotificationSettings = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsNotificationSettings == null) {
        break missingId;
      }

      id = R.id.rl_settings_water_mark;
      SettingItemSwitchView rlSettingsWaterMark = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsWaterMark == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_water_mark;
      TextView tvWaterMark = ViewBindings.findChildViewById(rootView, id);
      if (tvWaterMark == null) {
        break missingId;
      }

      // The root is cast twice, once here and once for rlBkg, and both references point to the
      // same view.
      return new ActivityWaterMarkBinding((RelativeLayout) rootView, ll1, rlBkg,
          rlSettingsNotificationSettings, rlSettingsWaterMark, toolbar, tvWaterMark);
    }
    // The message names the ID left in id, that is, the first view in the order above that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
