/*
 * Holds direct references to the about screen's views, so screen code can reach them without
 * repeated lookups. A caller gets an instance by inflating the layout through either inflate
 * method, or by passing an already inflated root to bind. Both paths end in bind, which finds each
 * child view once and passes them all to the constructor. Every field is final and set only there,
 * so a binding never changes after creation. If a required child is absent, no object is built and
 * bind throws instead.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.SettingItemSwitchView;
import com.tg.app.R;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind stores the same object in logoRoot.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView aboutMe;

  @NonNull
  public final SettingItemSwitchView adMenu;

  @NonNull
  public final TextView agreementtv;

  @NonNull
  public final TextView appDateVersion;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final LinearLayout appName;

  @NonNull
  public final TextView contactUs;

  @NonNull
  public final SettingItemSwitchView individuationAdMenu;

  /**
   * Not found by a child search: bind casts the root itself into this field, so it is always the
   * same object as rootView.
   */
  @NonNull
  public final RelativeLayout logoRoot;

  @NonNull
  public final TextView personalInformation;

  @NonNull
  public final TextView policytv;

  @NonNull
  public final LinearLayout protocol;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final LinearLayout rlAboutLayout;

  @NonNull
  public final TextView thirdpartyInfoInventory;

  /**
   * Held only as View, so code that needs a more specific type must cast it.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvAboutVersion;

  @NonNull
  public final TextView tvAboutVersionTips;

  @NonNull
  public final TextView tvCheckVersion;

  public ActivityAboutBinding(@NonNull RelativeLayout rootView, @NonNull TextView aboutMe,
      @NonNull SettingItemSwitchView adMenu, @NonNull TextView agreementtv,
      @NonNull TextView appDateVersion, @NonNull ImageView appIcon, @NonNull LinearLayout appName,
      @NonNull TextView contactUs, @NonNull SettingItemSwitchView individuationAdMenu,
      @NonNull RelativeLayout logoRoot, @NonNull TextView personalInformation,
      @NonNull TextView policytv, @NonNull LinearLayout protocol, @NonNull ImageView rightArrow,
      @NonNull LinearLayout rlAboutLayout, @NonNull TextView thirdpartyInfoInventory,
      @NonNull View toolbar, @NonNull TextView tvAboutVersion, @NonNull TextView tvAboutVersionTips,
      @NonNull TextView tvCheckVersion) {
    this.rootView = rootView;
    this.aboutMe = aboutMe;
    this.adMenu = adMenu;
    this.agreementtv = agreementtv;
    this.appDateVersion = appDateVersion;
    this.appIcon = appIcon;
    this.appName = appName;
    this.contactUs = contactUs;
    this.individuationAdMenu = individuationAdMenu;
    this.logoRoot = logoRoot;
    this.personalInformation = personalInformation;
    this.policytv = policytv;
    this.protocol = protocol;
    this.rightArrow = rightArrow;
    this.rlAboutLayout = rlAboutLayout;
    this.thirdpartyInfoInventory = thirdpartyInfoInventory;
    this.toolbar = toolbar;
    this.tvAboutVersion = tvAboutVersion;
    this.tvAboutVersionTips = tvAboutVersionTips;
    this.tvCheckVersion = tvCheckVersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root object that bind received, not a copy or a wrapper.
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when the caller asks to attach, so this call returns
    // the layout's own root rather than the parent. The parent, if given, still supplies layout
    // params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    // If attachToParent is true and parent is null, this throws a NullPointerException, so callers
    // must pass a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when the block is left early it still holds the ID of the first
    // view that was not found.
    int id;
    // Each failed lookup breaks out of this labelled block to the error path after it; reaching
    // the end of the block means a binding is returned.
    missingId: {
      id = R.id.about_me;
      // findChildViewById searches only the root's children and their subtrees, never the root
      // itself, and returns null when the root is not a ViewGroup.
      TextView aboutMe = ViewBindings.findChildViewById(rootView, id);
      if (aboutMe == null) {
        break missingId;
      }

      id = R.id.adMenu;
      SettingItemSwitchView adMenu = ViewBindings.findChildViewById(rootView, id);
      if (adMenu == null) {
        break missingId;
      }

      id = R.id.agreementtv;
      TextView agreementtv = ViewBindings.findChildViewById(rootView, id);
      if (agreementtv == null) {
        break missingId;
      }

      id = R.id.app_date_version;
      TextView appDateVersion = ViewBindings.findChildViewById(rootView, id);
      if (appDateVersion == null) {
        break missingId;
      }

      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_name;
      LinearLayout appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.contact_us;
      TextView contactUs = ViewBindings.findChildViewById(rootView, id);
      if (contactUs == null) {
        break missingId;
      }

      id = R.id.individuationAdMenu;
      SettingItemSwitchView individuationAdMenu = ViewBindings.findChildViewById(rootView, id);
      if (individuationAdMenu == null) {
        break missingId;
      }

      // The root is used directly because the child search would never match it. A root that is
      // not a RelativeLayout fails here with a ClassCastException.
      RelativeLayout logoRoot = (RelativeLayout) rootView;

      id = R.id.personalInformation;
      TextView personalInformation = ViewBindings.findChildViewById(rootView, id);
      if (personalInformation == null) {
        break missingId;
      }

      id = R.id.policytv;
      TextView policytv = ViewBindings.findChildViewById(rootView, id);
      if (policytv == null) {
        break missingId;
      }

      id = R.id.protocol;
      LinearLayout protocol = ViewBindings.findChildViewById(rootView, id);
      if (protocol == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.rl_about_layout;
      LinearLayout rlAboutLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlAboutLayout == null) {
        break missingId;
      }

      id = R.id.thirdpartyInfoInventory;
      TextView thirdpartyInfoInventory = ViewBindings.findChildViewById(rootView, id);
      if (thirdpartyInfoInventory == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_about_version;
      TextView tvAboutVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutVersion == null) {
        break missingId;
      }

      id = R.id.tv_about_version_tips;
      TextView tvAboutVersionTips = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutVersionTips == null) {
        break missingId;
      }

      id = R.id.tv_check_version;
      TextView tvCheckVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckVersion == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The lookups run in the order above, so a layout
      // lacking both adMenu and tv_check_version reports adMenu.
      return new ActivityAboutBinding((RelativeLayout) rootView, aboutMe, adMenu, agreementtv,
          appDateVersion, appIcon, appName, contactUs, individuationAdMenu, logoRoot,
          personalInformation, policytv, protocol, rightArrow, rlAboutLayout,
          thirdpartyInfoInventory, toolbar, tvAboutVersion, tvAboutVersionTips, tvCheckVersion);
    }
    // Turns the int ID into its resource name, in package:type/entry form, so the message names
    // the missing view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
