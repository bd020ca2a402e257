/*
 * Gives typed, non-null references to the views of the activity_finish_device layout: a
 * RelativeLayout root, a TextView, a Button, a ShadowLayout and a toolbar view. The inflate
 * overloads build the view tree and pass it to bind, which looks up each child in turn and builds
 * the object. getRoot returns the root.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lijiankun24.shadowlayout.ShadowLayout;
import com.tg.app.R;

public final class ActivityFinishDeviceBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView appName;

  @NonNull
  public final Button next;

  @NonNull
  public final ShadowLayout r1ShadowLayout;

  @NonNull
  public final View toolbar;

  public ActivityFinishDeviceBinding(@NonNull RelativeLayout rootView, @NonNull TextView appName,
      @NonNull Button next, @NonNull ShadowLayout r1ShadowLayout, @NonNull View toolbar) {
    this.rootView = rootView;
    this.appName = appName;
    this.next = next;
    this.r1ShadowLayout = r1ShadowLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFinishDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinishDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the inflater return the layout root itself. Attaching to
    // parent happens only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_finish_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFinishDeviceBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.app_name;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.r1_shadow_layout;
      // The lookup is generic, so a view under this ID that is not a ShadowLayout throws
      // ClassCastException at this assignment rather than giving null.
      ShadowLayout r1ShadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (r1ShadowLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityFinishDeviceBinding((RelativeLayout) rootView, appName, next,
          r1ShadowLayout, toolbar);
    }
    // Lookups run in the order app_name, next, r1_shadow_layout, toolbar, so when several are
    // missing only the earliest is named. The name comes in the package:id/name form that
    // getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
