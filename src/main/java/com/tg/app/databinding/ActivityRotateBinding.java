/*
 * Binds the rotate layout. Inflate produces the root view, bind looks up the switch, the list and
 * the toolbar by ID in that order, and the constructor stores them with the RelativeLayout root. A
 * missing view stops bind with a NullPointerException naming that view's resource.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityRotateBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final Switch roateSwitch;

  @NonNull
  public final ListView rotateList;

  @NonNull
  public final View toolbar;

  public ActivityRotateBinding(@NonNull RelativeLayout root, @NonNull Switch roateSwitch,
      @NonNull ListView rotateList, @NonNull View toolbar) {
    this.root = root;
    this.roateSwitch = roateSwitch;
    this.rotateList = rotateList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityRotateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRotateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. parent may be null only when attachToParent is
    // false, since the next step calls addView on it.
    View root = inflater.inflate(R.layout.activity_rotate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRotateBinding bind(@NonNull View rootView) {
    int id;
    // If roate_switch is absent, the message names it and rotate_list and toolbar are never looked
    // up. The toolbar is typed as a plain View, so a view of any class with that ID satisfies it.
    missingId: {
      id = R.id.roate_switch;
      Switch roateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (roateSwitch == null) {
        break missingId;
      }

      id = R.id.rotate_list;
      ListView rotateList = ViewBindings.findChildViewById(rootView, id);
      if (rotateList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws a ClassCastException if the inflated root is not a RelativeLayout.
      return new ActivityRotateBinding((RelativeLayout) rootView, roateSwitch, rotateList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
