/*
 * Binds the activity_alert_sound layout to typed fields, including the SettingItem widget classes,
 * so code reaches each row without ID lookups. inflate creates the view tree and passes its root
 * to bind. bind fetches eight required children and throws on the first one absent; otherwise it
 * builds the binding with the root cast to RelativeLayout. The fields are final and fixed at
 * construction.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.SettingItemSwitchViewEx;
import com.zaldefen.view.SettingItemTextView;
import com.zaldefen.view.SettingItemTextViewEx;
import com.tg.app.R;

public final class ActivityAlertSoundBinding implements ViewBinding {
  /**
   * A RelativeLayout root, so bind only succeeds on a root of that class or a subclass.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llSettingsChangeAlertSound;

  @NonNull
  public final SettingItemSwitchViewEx rlAlertSound;

  @NonNull
  public final SettingItemSwitchViewEx rlAlertSoundClose;

  @NonNull
  public final SettingItemSwitchViewEx rlOpenTimes;

  @NonNull
  public final SettingItemTextView rlSettingsChangeAlertSound;

  @NonNull
  public final SettingItemTextViewEx rlSettingsTimes;

  @NonNull
  public final LinearLayout settingsBase;

  /**
   * Declared as plain View, so toolbar-specific methods need a cast by the caller.
   */
  @NonNull
  public final View toolbar;

  public ActivityAlertSoundBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llSettingsChangeAlertSound, @NonNull SettingItemSwitchViewEx rlAlertSound,
      @NonNull SettingItemSwitchViewEx rlAlertSoundClose, @NonNull SettingItemSwitchViewEx rlOpenTimes,
      @NonNull SettingItemTextView rlSettingsChangeAlertSound,
      @NonNull SettingItemTextViewEx rlSettingsTimes, @NonNull LinearLayout settingsBase,
      @NonNull View toolbar) {
    this.rootView = rootView;
    this.llSettingsChangeAlertSound = llSettingsChangeAlertSound;
    this.rlAlertSound = rlAlertSound;
    this.rlAlertSoundClose = rlAlertSoundClose;
    this.rlOpenTimes = rlOpenTimes;
    this.rlSettingsChangeAlertSound = rlSettingsChangeAlertSound;
    this.rlSettingsTimes = rlSettingsTimes;
    this.settingsBase = settingsBase;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlertSoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlertSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind receives the layout root; a given parent only
    // contributes layout params.
    View root = inflater.inflate(R.layout.activity_alert_sound, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlertSoundBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id for the error below.
    int id;
    missingId: {
      // Checks follow the statement order and the first miss ends the block, so if settings_base
      // and toolbar are both absent the message names settings_base.
      id = R.id.ll_settings_change_alert_sound;
      LinearLayout llSettingsChangeAlertSound = ViewBindings.findChildViewById(rootView, id);
      if (llSettingsChangeAlertSound == null) {
        break missingId;
      }

      id = R.id.rl_alert_sound;
      SettingItemSwitchViewEx rlAlertSound = ViewBindings.findChildViewById(rootView, id);
      if (rlAlertSound == null) {
        break missingId;
      }

      id = R.id.rl_alert_sound_close;
      SettingItemSwitchViewEx rlAlertSoundClose = ViewBindings.findChildViewById(rootView, id);
      if (rlAlertSoundClose == null) {
        break missingId;
      }

      id = R.id.rl_open_times;
      SettingItemSwitchViewEx rlOpenTimes = ViewBindings.findChildViewById(rootView, id);
      if (rlOpenTimes == null) {
        break missingId;
      }

      id = R.id.rl_settings_change_alert_sound;
      SettingItemTextView rlSettingsChangeAlertSound = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsChangeAlertSound == null) {
        break missingId;
      }

      id = R.id.rl_settings_times;
      SettingItemTextViewEx rlSettingsTimes = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsTimes == null) {
        break missingId;
      }

      id = R.id.settings_base;
      LinearLayout settingsBase = ViewBindings.findChildViewById(rootView, id);
      if (settingsBase == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups succeed, so a wrong root class surfaces as
      // ClassCastException rather than as the missing-view error.
      return new ActivityAlertSoundBinding((RelativeLayout) rootView, llSettingsChangeAlertSound,
          rlAlertSound, rlAlertSoundClose, rlOpenTimes, rlSettingsChangeAlertSound, rlSettingsTimes,
          settingsBase, toolbar);
    }
    // Resolves the failing ID to its resource name for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
