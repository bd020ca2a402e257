/*
 * Binds the account-settings layout: two navigation rows, a permissions row, arrow images, a sound
 * icon with its switch, and a toolbar. Both inflate methods create the root and pass it to bind,
 * which looks each view up once in a fixed order. The first missing ID aborts the process with a
 * NullPointerException naming it. On success the constructor stores every view in a final field,
 * and getRoot returns the RelativeLayout at the top.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityAccountSettingsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout accountToolbox;

  @NonNull
  public final RelativeLayout accountUser;

  @NonNull
  public final ImageView next1;

  @NonNull
  public final ImageView next2;

  @NonNull
  public final RelativeLayout rlPermissionsSettings;

  @NonNull
  public final ImageView settingsAiSoundImg;

  /**
   * The framework Switch class, so the view found under this ID must be assignable to
   * android.widget.Switch, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final Switch swSettingsAiSound;

  /**
   * Held only as View, so callers must cast it to use any more specific type.
   */
  @NonNull
  public final View toolbar;

  /**
   * Stores references only; the guarantee that none is null comes from bind's checks.
   */
  public ActivityAccountSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout accountToolbox, @NonNull RelativeLayout accountUser,
      @NonNull ImageView next1, @NonNull ImageView next2,
      @NonNull RelativeLayout rlPermissionsSettings, @NonNull ImageView settingsAiSoundImg,
      @NonNull Switch swSettingsAiSound, @NonNull View toolbar) {
    this.rootView = rootView;
    this.accountToolbox = accountToolbox;
    this.accountUser = accountUser;
    this.next1 = next1;
    this.next2 = next2;
    this.rlPermissionsSettings = rlPermissionsSettings;
    this.settingsAiSoundImg = settingsAiSoundImg;
    this.swSettingsAiSound = swSettingsAiSound;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root, even when it is later added to parent
    // below.
    View root = inflater.inflate(R.layout.activity_account_settings, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup result breaks to the code after this block, leaving id set to that view's
    // ID for the error message.
    missingId: {
      id = R.id.account_toolbox;
      RelativeLayout accountToolbox = ViewBindings.findChildViewById(rootView, id);
      if (accountToolbox == null) {
        break missingId;
      }

      id = R.id.account_user;
      RelativeLayout accountUser = ViewBindings.findChildViewById(rootView, id);
      if (accountUser == null) {
        break missingId;
      }

      id = R.id.next1;
      ImageView next1 = ViewBindings.findChildViewById(rootView, id);
      if (next1 == null) {
        break missingId;
      }

      id = R.id.next2;
      ImageView next2 = ViewBindings.findChildViewById(rootView, id);
      if (next2 == null) {
        break missingId;
      }

      id = R.id.rl_permissions_settings;
      RelativeLayout rlPermissionsSettings = ViewBindings.findChildViewById(rootView, id);
      if (rlPermissionsSettings == null) {
        break missingId;
      }

      id = R.id.settings_ai_sound_img;
      ImageView settingsAiSoundImg = ViewBindings.findChildViewById(rootView, id);
      if (settingsAiSoundImg == null) {
        break missingId;
      }

      id = R.id.sw_settings_ai_sound;
      // The lookup is generic, and the cast to Switch happens at this assignment rather than
      // inside the search.
      Switch swSettingsAiSound = ViewBindings.findChildViewById(rootView, id);
      if (swSettingsAiSound == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All eight child lookups succeeded; this cast requires the root to be a RelativeLayout.
      return new ActivityAccountSettingsBinding((RelativeLayout) rootView, accountToolbox,
          accountUser, next1, next2, rlPermissionsSettings, settingsAiSoundImg, swSettingsAiSound,
          toolbar);
    }
    // For example, if sw_settings_ai_sound is the first view missing, its resource name replaces
    // the bare int in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
