/*
 * Wraps the inflated fragment_brirolin_car_tabs_container view tree so callers reach its tab bar
 * views through typed final fields instead of repeated id lookups. A caller can use inflate, which
 * builds the tree and hands it to bind, or call bind directly on a tree that already exists. bind
 * resolves all seven child views and creates the instance through the constructor. After that the
 * fields never change, and getRoot returns the same view that bind was given.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.TGTextView;
import com.tg.app.R;

/**
 * Holds the bottom tab bar and sub-tab container views of fragment_brirolin_car_tabs_container. The
 * root is a RelativeLayout.
 */
public final class FragmentBrirolinCarTabsContainerBinding implements ViewBinding {
  /**
   * The view that bind was given, cast to RelativeLayout, and the object getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomTabHomeRoot;

  @NonNull
  public final TGTextView bottomTabHomeText;

  @NonNull
  public final LinearLayout bottomTabLayout;

  @NonNull
  public final LinearLayout bottomTabMessageRoot;

  @NonNull
  public final TGTextView bottomTabMessageText;

  @NonNull
  public final FrameLayout subTabContainer;

  @NonNull
  public final View subTabSplit;

  /**
   * Stores each view exactly as passed and checks none of them, so only the path through bind
   * guarantees that no field is null.
   */
  public FragmentBrirolinCarTabsContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomTabHomeRoot, @NonNull TGTextView bottomTabHomeText,
      @NonNull LinearLayout bottomTabLayout, @NonNull LinearLayout bottomTabMessageRoot,
      @NonNull TGTextView bottomTabMessageText, @NonNull FrameLayout subTabContainer,
      @NonNull View subTabSplit) {
    this.rootView = rootView;
    this.bottomTabHomeRoot = bottomTabHomeRoot;
    this.bottomTabHomeText = bottomTabHomeText;
    this.bottomTabLayout = bottomTabLayout;
    this.bottomTabMessageRoot = bottomTabMessageRoot;
    this.bottomTabMessageText = bottomTabMessageText;
    this.subTabContainer = subTabContainer;
    this.subTabSplit = subTabSplit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrirolinCarTabsContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup from which to build layout parameters for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrirolinCarTabsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when the caller asks to attach, so the parent only
    // supplies layout parameters and the attach happens in the next step; attachToParent true
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_brirolin_car_tabs_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrirolinCarTabsContainerBinding bind(@NonNull View rootView) {
    int id;
    // Every break jumps past the return to the error code below, with id set to the view that was
    // not found.
    missingId: {
      id = R.id.bottom_tab_home_root;
      LinearLayout bottomTabHomeRoot = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabHomeRoot == null) {
        break missingId;
      }

      id = R.id.bottom_tab_home_text;
      TGTextView bottomTabHomeText = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabHomeText == null) {
        break missingId;
      }

      id = R.id.bottom_tab_layout;
      LinearLayout bottomTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabLayout == null) {
        break missingId;
      }

      id = R.id.bottom_tab_message_root;
      LinearLayout bottomTabMessageRoot = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabMessageRoot == null) {
        break missingId;
      }

      id = R.id.bottom_tab_message_text;
      TGTextView bottomTabMessageText = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabMessageText == null) {
        break missingId;
      }

      id = R.id.sub_tab_container;
      FrameLayout subTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (subTabContainer == null) {
        break missingId;
      }

      id = R.id.sub_tab_split;
      View subTabSplit = ViewBindings.findChildViewById(rootView, id);
      if (subTabSplit == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given view is not a RelativeLayout, even if
      // every child was found.
      return new FragmentBrirolinCarTabsContainerBinding((RelativeLayout) rootView, bottomTabHomeRoot,
          bottomTabHomeText, bottomTabLayout, bottomTabMessageRoot, bottomTabMessageText,
          subTabContainer, subTabSplit);
    }
    // getResourceName turns the numeric id into its resource name, so the message identifies the
    // missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
