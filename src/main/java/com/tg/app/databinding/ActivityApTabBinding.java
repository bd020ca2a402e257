/*
 * Binds the back button and container frame of the activity_ap_tab layout to typed fields. The
 * inflate overloads build the view tree and pass its root to bind. bind finds both children by id
 * and throws with the name of whichever one is absent first.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityApTabBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button backToolbar;

  @NonNull
  public final FrameLayout flApAddContainer;

  public ActivityApTabBinding(@NonNull RelativeLayout rootView, @NonNull Button backToolbar,
      @NonNull FrameLayout flApAddContainer) {
    this.rootView = rootView;
    this.backToolbar = backToolbar;
    this.flApAddContainer = flApAddContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching, if requested, is done once
    // below, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_ap_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApTabBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported.
    int id;
    missingId: {
      // id tracks the lookup in progress. If back_toolbar is present but fl_ap_add_container is
      // not, the exception names fl_ap_add_container.
      id = R.id.back_toolbar;
      Button backToolbar = ViewBindings.findChildViewById(rootView, id);
      if (backToolbar == null) {
        break missingId;
      }

      id = R.id.fl_ap_add_container;
      FrameLayout flApAddContainer = ViewBindings.findChildViewById(rootView, id);
      if (flApAddContainer == null) {
        break missingId;
      }

      // This is reached only after both lookups succeed, and the cast requires a RelativeLayout
      // root.
      return new ActivityApTabBinding((RelativeLayout) rootView, backToolbar, flApAddContainer);
    }
    // Maps the failed numeric id to its resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
