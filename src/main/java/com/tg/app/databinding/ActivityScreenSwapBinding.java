/*
 * Binds the screen-swap layout, whose RelativeLayout root doubles as the rl_bkg view, so root and
 * rlBkg hold the same object. bind then finds the switch row, the settings container and the
 * toolbar by ID. It throws a NullPointerException naming the first one that is absent. The inflate
 * overloads only inflate the layout and delegate to bind.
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

import com.zaldefen.view.SettingItemSwitchView;
import com.tg.app.R;

public final class ActivityScreenSwapBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RelativeLayout rlBkg;

  @NonNull
  public final SettingItemSwitchView rlScreenSwap;

  @NonNull
  public final LinearLayout settingsBase;

  @NonNull
  public final View toolbar;

  public ActivityScreenSwapBinding(@NonNull RelativeLayout root, @NonNull RelativeLayout rlBkg,
      @NonNull SettingItemSwitchView rlScreenSwap, @NonNull LinearLayout settingsBase,
      @NonNull View toolbar) {
    this.root = root;
    this.rlBkg = rlBkg;
    this.rlScreenSwap = rlScreenSwap;
    this.settingsBase = settingsBase;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityScreenSwapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScreenSwapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_screen_swap, parent, false);
    // addView is called on parent directly, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScreenSwapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself is the rl_bkg layout.
      RelativeLayout rlBkg = (RelativeLayout) rootView;

      // rlBkg is taken by cast rather than by lookup, so it has no missing-ID check. A root that
      // is not a RelativeLayout fails with a ClassCastException before any lookup runs.
      id = R.id.rl_screen_swap;
      SettingItemSwitchView rlScreenSwap = ViewBindings.findChildViewById(rootView, id);
      if (rlScreenSwap == null) {
        break missingId;
      }

      id = R.id.settings_base;
      LinearLayout settingsBase = ViewBindings.findChildViewById(rootView, id);
      if (settingsBase == null) {
        break missingId;
      }

      // If this lookup fails, id still holds the toolbar ID when control leaves the block, and
      // that is the name reported.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityScreenSwapBinding((RelativeLayout) rootView, rlBkg, rlScreenSwap,
          settingsBase, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
