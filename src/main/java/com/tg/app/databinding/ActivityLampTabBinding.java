/*
 * Binds activity_lamp_tab, whose root is a LinearLayout, to two TabView fields, a TabGroup and a
 * NoSwipeViewPager. Both inflate overloads lead to bind, which finds the four children in field
 * order. It builds the binding only if every one is present and otherwise throws with the resource
 * name of the first missing id.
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

import com.zaldefen.view.NoSwipeViewPager;
import com.tabview.TabGroup;
import com.tabview.TabView;
import com.tg.app.R;

public final class ActivityLampTabBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TabView tbHome;

  @NonNull
  public final TabView tbMessage;

  @NonNull
  public final TabGroup tgTab;

  @NonNull
  public final NoSwipeViewPager vpMain;

  /**
   * Stores the views as given, without null checks; those happen only in bind.
   */
  public ActivityLampTabBinding(@NonNull LinearLayout rootView, @NonNull TabView tbHome,
      @NonNull TabView tbMessage, @NonNull TabGroup tgTab, @NonNull NoSwipeViewPager vpMain) {
    this.rootView = rootView;
    this.tbHome = tbHome;
    this.tbMessage = tbMessage;
    this.tgTab = tgTab;
    this.vpMain = vpMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLampTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLampTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_lamp_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLampTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The two TabView lookups use separate ids, so both tabs must exist in the layout even
      // though they share a type; the first absent one stops the lookup.
      id = R.id.tb_home;
      TabView tbHome = ViewBindings.findChildViewById(rootView, id);
      if (tbHome == null) {
        break missingId;
      }

      id = R.id.tb_message;
      TabView tbMessage = ViewBindings.findChildViewById(rootView, id);
      if (tbMessage == null) {
        break missingId;
      }

      id = R.id.tg_tab;
      TabGroup tgTab = ViewBindings.findChildViewById(rootView, id);
      if (tgTab == null) {
        break missingId;
      }

      id = R.id.vp_main;
      NoSwipeViewPager vpMain = ViewBindings.findChildViewById(rootView, id);
      if (vpMain == null) {
        break missingId;
      }

      // Casting to LinearLayout assumes the layout's root element is a LinearLayout; any other
      // root type throws ClassCastException here, after all four children were found.
      return new ActivityLampTabBinding((LinearLayout) rootView, tbHome, tbMessage, tgTab, vpMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
