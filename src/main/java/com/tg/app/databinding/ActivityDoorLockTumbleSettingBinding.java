/*
 * Gives typed access to the views of the door-lock tumble settings screen, so callers can reach
 * them without repeated id lookups. inflate builds the tree from
 * R.layout.activity_door_lock_tumble_setting, can add it to a parent, and hands the new root to
 * bind. bind finds each required child by id and passes them all to the constructor. Every field
 * is final and set once, so a binding only reflects the tree it was built from and must be rebuilt
 * if that tree is replaced.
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
import com.zaldefen.view.SettingItemTextViewEx;
import com.tg.app.R;

public final class ActivityDoorLockTumbleSettingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llNofificationSettings;

  @NonNull
  public final SettingItemTextViewEx rlMessageBannerNotification;

  @NonNull
  public final SettingItemTextViewEx rlMessageFloatingWindow;

  @NonNull
  public final SettingItemSwitchView rlMessageIgnoreBatteryOptimized;

  @NonNull
  public final SettingItemTextViewEx rlMessageLockScreenNotification;

  @NonNull
  public final TextView textDetectMessageType;

  /**
   * Held as a plain View, so callers must cast it themselves to use any toolbar-specific methods.
   */
  @NonNull
  public final View toolbar;

  /**
   * Only stores the references and does no lookup or checking, so callers using it directly must
   * pass views that belong to the same tree.
   */
  public ActivityDoorLockTumbleSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llNofificationSettings,
      @NonNull SettingItemTextViewEx rlMessageBannerNotification,
      @NonNull SettingItemTextViewEx rlMessageFloatingWindow,
      @NonNull SettingItemSwitchView rlMessageIgnoreBatteryOptimized,
      @NonNull SettingItemTextViewEx rlMessageLockScreenNotification,
      @NonNull TextView textDetectMessageType, @NonNull View toolbar) {
    this.rootView = rootView;
    this.llNofificationSettings = llNofificationSettings;
    this.rlMessageBannerNotification = rlMessageBannerNotification;
    this.rlMessageFloatingWindow = rlMessageFloatingWindow;
    this.rlMessageIgnoreBatteryOptimized = rlMessageIgnoreBatteryOptimized;
    this.rlMessageLockScreenNotification = rlMessageLockScreenNotification;
    this.textDetectMessageType = textDetectMessageType;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoorLockTumbleSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attachToParent false, the root gets no layout params from a parent and
    // stays detached until the caller adds it, for example with setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoorLockTumbleSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here even when attaching, so the result is the layout's own root rather than
    // parent, which bind needs for its cast; parent still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_door_lock_tumble_setting, parent, false);
    // When attachToParent is true, parent must be non-null or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoorLockTumbleSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that was
    // not found; the return inside is reached only when all seven views exist.
    missingId: {
      // The lookups run in this fixed order, so if several views are absent the exception names
      // only the first one in this sequence.
      id = R.id.ll_nofification_settings;
      LinearLayout llNofificationSettings = ViewBindings.findChildViewById(rootView, id);
      if (llNofificationSettings == null) {
        break missingId;
      }

      id = R.id.rl_message_banner_notification;
      SettingItemTextViewEx rlMessageBannerNotification = ViewBindings.findChildViewById(rootView, id);
      if (rlMessageBannerNotification == null) {
        break missingId;
      }

      id = R.id.rl_message_floating_window;
      SettingItemTextViewEx rlMessageFloatingWindow = ViewBindings.findChildViewById(rootView, id);
      if (rlMessageFloatingWindow == null) {
        break missingId;
      }

      id = R.id.rl_message_ignore_battery_optimized;
      SettingItemSwitchView rlMessageIgnoreBatteryOptimized = ViewBindings.findChildViewById(rootView, id);
      if (rlMessageIgnoreBatteryOptimized == null) {
        break missingId;
      }

      id = R.id.rl_message_lock_screen_notification;
      SettingItemTextViewEx rlMessageLockScreenNotification = ViewBindings.findChildViewById(rootView, id);
      if (rlMessageLockScreenNotification == null) {
        break missingId;
      }

      id = R.id.text_detect_message_type;
      TextView textDetectMessageType = ViewBindings.findChildViewById(rootView, id);
      if (textDetectMessageType == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout, for example when bind is
      // given the root of another layout.
      return new ActivityDoorLockTumbleSettingBinding((RelativeLayout) rootView,
          llNofificationSettings, rlMessageBannerNotification, rlMessageFloatingWindow,
          rlMessageIgnoreBatteryOptimized, rlMessageLockScreenNotification, textDetectMessageType,
          toolbar);
    }
    // Turns the numeric id into its resource name so the message says which view is missing; no
    // binding is ever returned with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
