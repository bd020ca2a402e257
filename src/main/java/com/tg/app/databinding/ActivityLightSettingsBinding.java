/*
 * Binds activity_light_settings to its LinearLayout root, two SettingItemTextView rows, an inner
 * LinearLayout and a toolbar view. inflate creates the tree from the layout resource and passes
 * the root to bind. bind resolves the four ids in turn and either constructs the binding or
 * throws, naming the first absent id.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.SettingItemTextView;
import com.tg.app.R;

public final class ActivityLightSettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SettingItemTextView rlSettingsDoubleLight;

  @NonNull
  public final SettingItemTextView rlSettingsNightVision;

  @NonNull
  public final LinearLayout settingsBase;

  /**
   * Declared as plain View, so any view class under the toolbar id satisfies bind; callers needing
   * a specific type must cast it themselves.
   */
  @NonNull
  public final View toolbar;

  public ActivityLightSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemTextView rlSettingsDoubleLight,
      @NonNull SettingItemTextView rlSettingsNightVision, @NonNull LinearLayout settingsBase,
      @NonNull View toolbar) {
    this.rootView = rootView;
    this.rlSettingsDoubleLight = rlSettingsDoubleLight;
    this.rlSettingsNightVision = rlSettingsNightVision;
    this.settingsBase = settingsBase;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLightSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLightSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false means its layout parameters are used for the root but the root
    // is not attached; attachToParent true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_light_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLightSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rl_settings_double_light;
      SettingItemTextView rlSettingsDoubleLight = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsDoubleLight == null) {
        break missingId;
      }

      id = R.id.rl_settings_night_vision;
      SettingItemTextView rlSettingsNightVision = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsNightVision == null) {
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

      return new ActivityLightSettingsBinding((LinearLayout) rootView, rlSettingsDoubleLight,
          rlSettingsNightVision, settingsBase, toolbar);
    }
    // If settings_base were missing, for example, id holds R.id.settings_base when the block is
    // left, and getResourceName turns it into the package:id/settings_base form used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
