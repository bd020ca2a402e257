/*
 * Gives typed access to the doorbell tab layout, whose only required child is a NoSwipeViewPager
 * under a LinearLayout root. inflate builds the tree from R.layout.activity_doorbell_tab, can add
 * it to a parent, and passes the root to bind, which finds the pager or throws.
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
import com.tg.app.R;

public final class ActivityDoorbellTabBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final NoSwipeViewPager vpMain;

  public ActivityDoorbellTabBinding(@NonNull LinearLayout rootView,
      @NonNull NoSwipeViewPager vpMain) {
    this.rootView = rootView;
    this.vpMain = vpMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoorbellTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoorbellTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind gets the layout's root, not parent; when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_doorbell_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoorbellTabBinding bind(@NonNull View rootView) {
    int id;
    // If vp_main is not found, control leaves this block and the exception below names that id.
    missingId: {
      id = R.id.vp_main;
      NoSwipeViewPager vpMain = ViewBindings.findChildViewById(rootView, id);
      if (vpMain == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root passed in is not a LinearLayout.
      return new ActivityDoorbellTabBinding((LinearLayout) rootView, vpMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
