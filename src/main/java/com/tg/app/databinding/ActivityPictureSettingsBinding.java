/*
 * Gives typed access to the views of the activity_picture_settings layout, so an activity can
 * reach its five setting rows, the settings_base container and the toolbar as fields instead of
 * looking each one up by id. A binding comes either from inflate, which builds the tree detached
 * and then optionally adds it to a parent, or from bind on a tree that already exists; both paths
 * end in bind. bind resolves every required child in a fixed order and constructs the holder only
 * when all seven are found; otherwise it throws, naming the first id it could not find. All fields
 * are final and set once by the constructor.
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

import com.zaldefen.view.SettingItemTextView;
import com.tg.app.R;

public final class ActivityPictureSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming view to RelativeLayout, so the layout's top
   * element must be of that type.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SettingItemTextView rlHumanoidEnlargement;

  @NonNull
  public final SettingItemTextView rlSettingsChangeDataEntry;

  @NonNull
  public final SettingItemTextView rlSettingsExchange;

  @NonNull
  public final SettingItemTextView rlSettingsNetworkService;

  @NonNull
  public final SettingItemTextView rlSettingsRotate;

  @NonNull
  public final LinearLayout settingsBase;

  /**
   * Declared as plain View, so bind accepts any widget that carries the toolbar id. Callers must
   * cast it to use anything type specific.
   */
  @NonNull
  public final View toolbar;

  public ActivityPictureSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull SettingItemTextView rlHumanoidEnlargement,
      @NonNull SettingItemTextView rlSettingsChangeDataEntry,
      @NonNull SettingItemTextView rlSettingsExchange,
      @NonNull SettingItemTextView rlSettingsNetworkService,
      @NonNull SettingItemTextView rlSettingsRotate, @NonNull LinearLayout settingsBase,
      @NonNull View toolbar) {
    this.rootView = rootView;
    this.rlHumanoidEnlargement = rlHumanoidEnlargement;
    this.rlSettingsChangeDataEntry = rlSettingsChangeDataEntry;
    this.rlSettingsExchange = rlSettingsExchange;
    this.rlSettingsNetworkService = rlSettingsNetworkService;
    this.rlSettingsRotate = rlSettingsRotate;
    this.settingsBase = settingsBase;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to take layout params from, so the root
    // gets none from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params for the root from it
    // without attaching it. Inflating with true would return the parent instead of the layout
    // root, which bind could not cast.
    View root = inflater.inflate(R.layout.activity_picture_settings, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Order matters only for the error. If rl_settings_exchange and toolbar were both absent,
      // the checks stop at rl_settings_exchange and name only that one.
      id = R.id.rl_humanoid_enlargement;
      SettingItemTextView rlHumanoidEnlargement = ViewBindings.findChildViewById(rootView, id);
      if (rlHumanoidEnlargement == null) {
        break missingId;
      }

      id = R.id.rl_settings_change_data_entry;
      SettingItemTextView rlSettingsChangeDataEntry = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsChangeDataEntry == null) {
        break missingId;
      }

      id = R.id.rl_settings_exchange;
      SettingItemTextView rlSettingsExchange = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsExchange == null) {
        break missingId;
      }

      id = R.id.rl_settings_network_service;
      SettingItemTextView rlSettingsNetworkService = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsNetworkService == null) {
        break missingId;
      }

      id = R.id.rl_settings_rotate;
      SettingItemTextView rlSettingsRotate = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsRotate == null) {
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

      return new ActivityPictureSettingsBinding((RelativeLayout) rootView, rlHumanoidEnlargement,
          rlSettingsChangeDataEntry, rlSettingsExchange, rlSettingsNetworkService, rlSettingsRotate,
          settingsBase, toolbar);
    }
    // Reached only by a break, with id still holding the lookup that failed. getResourceName turns
    // it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
