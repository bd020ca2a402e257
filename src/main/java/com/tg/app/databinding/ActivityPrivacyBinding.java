/*
 * Exposes the activity_privacy layout as typed fields: four SettingItemTextView rows and a toolbar
 * under a RelativeLayout root. A binding is created through inflate, which inflates detached and
 * attaches only on request, or directly through bind on an existing tree. bind resolves the five
 * children in order and builds the object only if none is missing. The first absent id ends the
 * search and is named in a thrown NullPointerException.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.SettingItemTextView;
import com.tg.app.R;

public final class ActivityPrivacyBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Each row field is filled in bind from the id with the same spelling, for example
   * R.id.agreementtv here.
   */
  @NonNull
  public final SettingItemTextView agreementtv;

  @NonNull
  public final SettingItemTextView personalInformation;

  @NonNull
  public final SettingItemTextView policytv;

  @NonNull
  public final SettingItemTextView thirdpartyInfoInventory;

  /**
   * Typed as plain View, so any widget with the toolbar id satisfies bind.
   */
  @NonNull
  public final View toolbar;

  public ActivityPrivacyBinding(@NonNull RelativeLayout rootView,
      @NonNull SettingItemTextView agreementtv,
      @NonNull SettingItemTextView personalInformation, @NonNull SettingItemTextView policytv,
      @NonNull SettingItemTextView thirdpartyInfoInventory, @NonNull View toolbar) {
    this.rootView = rootView;
    this.agreementtv = agreementtv;
    this.personalInformation = personalInformation;
    this.policytv = policytv;
    this.thirdpartyInfoInventory = thirdpartyInfoInventory;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view the layout root. With true it
    // would return parent, and the RelativeLayout cast in bind would then apply to the wrong view.
    View root = inflater.inflate(R.layout.activity_privacy, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // If personalInformation and toolbar were both missing, the checks stop at
      // personalInformation and only that one is named.
      id = R.id.agreementtv;
      SettingItemTextView agreementtv = ViewBindings.findChildViewById(rootView, id);
      if (agreementtv == null) {
        break missingId;
      }

      id = R.id.personalInformation;
      SettingItemTextView personalInformation = ViewBindings.findChildViewById(rootView, id);
      if (personalInformation == null) {
        break missingId;
      }

      id = R.id.policytv;
      SettingItemTextView policytv = ViewBindings.findChildViewById(rootView, id);
      if (policytv == null) {
        break missingId;
      }

      id = R.id.thirdpartyInfoInventory;
      SettingItemTextView thirdpartyInfoInventory = ViewBindings.findChildViewById(rootView, id);
      if (thirdpartyInfoInventory == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityPrivacyBinding((RelativeLayout) rootView, agreementtv, personalInformation,
          policytv, thirdpartyInfoInventory, toolbar);
    }
    // id holds the last value assigned before the break, which is the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
