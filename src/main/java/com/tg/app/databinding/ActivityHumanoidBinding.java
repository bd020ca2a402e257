/*
 * Binds the activity_humanoid layout to typed fields. inflate builds the view tree from the layout
 * resource and hands its root to bind. bind looks up each required child by id and fails at once
 * if any lookup returns null, naming that id's resource name. The fields are final and set once in
 * the constructor, so a binding holds the views that existed when bind ran.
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

import com.zaldefen.view.SettingItemSwitchViewEx;
import com.tg.app.R;

public final class ActivityHumanoidBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SettingItemSwitchViewEx cbCloseupTrack;

  @NonNull
  public final View toolbar;

  public ActivityHumanoidBinding(@NonNull RelativeLayout rootView,
      @NonNull SettingItemSwitchViewEx cbCloseupTrack, @NonNull View toolbar) {
    this.rootView = rootView;
    this.cbCloseupTrack = cbCloseupTrack;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHumanoidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHumanoidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout parameters while attaching is left
    // to the explicit addView below; with attachToParent true the parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_humanoid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHumanoidBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cb_closeup_track;
      SettingItemSwitchViewEx cbCloseupTrack = ViewBindings.findChildViewById(rootView, id);
      if (cbCloseupTrack == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityHumanoidBinding((RelativeLayout) rootView, cbCloseupTrack, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
