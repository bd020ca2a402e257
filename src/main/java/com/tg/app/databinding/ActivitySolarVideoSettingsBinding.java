/*
 * Collects the root and ten required child views of a settings layout into public final fields:
 * four RelativeLayout sections, two list views, a custom setting item, a toolbar and two text
 * views. Callers get an instance from an inflate overload or from bind on an existing view. Every
 * path ends in bind. bind checks the ten ids one by one in a fixed order and returns only when all
 * are present. The first id not found under the root aborts construction with an exception
 * carrying that id's resource name.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.SettingItemTextView;
import com.tg.app.R;

public final class ActivitySolarVideoSettingsBinding implements ViewBinding {
  /**
   * Holds the same object that was passed to bind, cast to RelativeLayout, and is what getRoot
   * returns to the host.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout nosdcardlayout;

  @NonNull
  public final RelativeLayout rlSettingsVideoMode;

  @NonNull
  public final RelativeLayout rlVideoLimpid;

  @NonNull
  public final RelativeLayout rlVideoTimes;

  @NonNull
  public final ListView settingsListLimpid;

  @NonNull
  public final ListView settingsListTimes;

  @NonNull
  public final SettingItemTextView settingsVideoMode;

  /**
   * Kept as a plain View, so only View methods are available on it without a further cast.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvVideoLimpid;

  @NonNull
  public final TextView tvVideoTimes;

  /**
   * The constructor stores its arguments as given and performs no checks. Only instances built
   * through bind are guaranteed to have every field filled.
   */
  public ActivitySolarVideoSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout nosdcardlayout, @NonNull RelativeLayout rlSettingsVideoMode,
      @NonNull RelativeLayout rlVideoLimpid, @NonNull RelativeLayout rlVideoTimes,
      @NonNull ListView settingsListLimpid, @NonNull ListView settingsListTimes,
      @NonNull SettingItemTextView settingsVideoMode, @NonNull View toolbar,
      @NonNull TextView tvVideoLimpid, @NonNull TextView tvVideoTimes) {
    this.rootView = rootView;
    this.nosdcardlayout = nosdcardlayout;
    this.rlSettingsVideoMode = rlSettingsVideoMode;
    this.rlVideoLimpid = rlVideoLimpid;
    this.rlVideoTimes = rlVideoTimes;
    this.settingsListLimpid = settingsListLimpid;
    this.settingsListTimes = settingsListTimes;
    this.settingsVideoMode = settingsVideoMode;
    this.toolbar = toolbar;
    this.tvVideoLimpid = tvVideoLimpid;
    this.tvVideoTimes = tvVideoTimes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySolarVideoSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach, so the result carries no parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySolarVideoSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself, which bind needs. Attaching
    // happens separately below when requested.
    View root = inflater.inflate(R.layout.activity_solar_video_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySolarVideoSettingsBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides which id is reported when several are absent. For example, if both
    // settings_list_times and toolbar are missing, the search breaks at settings_list_times and
    // never reaches toolbar.
    missingId: {
      id = R.id.nosdcardlayout;
      RelativeLayout nosdcardlayout = ViewBindings.findChildViewById(rootView, id);
      if (nosdcardlayout == null) {
        break missingId;
      }

      id = R.id.rl_settings_video_mode;
      RelativeLayout rlSettingsVideoMode = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsVideoMode == null) {
        break missingId;
      }

      id = R.id.rl_video_limpid;
      RelativeLayout rlVideoLimpid = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoLimpid == null) {
        break missingId;
      }

      id = R.id.rl_video_times;
      RelativeLayout rlVideoTimes = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoTimes == null) {
        break missingId;
      }

      id = R.id.settings_list_limpid;
      ListView settingsListLimpid = ViewBindings.findChildViewById(rootView, id);
      if (settingsListLimpid == null) {
        break missingId;
      }

      id = R.id.settings_list_times;
      ListView settingsListTimes = ViewBindings.findChildViewById(rootView, id);
      if (settingsListTimes == null) {
        break missingId;
      }

      id = R.id.settings_video_mode;
      // findChildViewById is generic, so the assignment casts the result to the declared type. A
      // view with this id but another class causes a ClassCastException here rather than a null.
      SettingItemTextView settingsVideoMode = ViewBindings.findChildViewById(rootView, id);
      if (settingsVideoMode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_video_limpid;
      TextView tvVideoLimpid = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoLimpid == null) {
        break missingId;
      }

      id = R.id.tv_video_times;
      TextView tvVideoTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTimes == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned non-null views. The root cast assumes a
      // RelativeLayout at the top of the layout.
      return new ActivitySolarVideoSettingsBinding((RelativeLayout) rootView, nosdcardlayout,
          rlSettingsVideoMode, rlVideoLimpid, rlVideoTimes, settingsListLimpid, settingsListTimes,
          settingsVideoMode, toolbar, tvVideoLimpid, tvVideoTimes);
    }
    // Here id still holds the value set just before the failed lookup, and getResourceName turns
    // it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
