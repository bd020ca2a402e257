/*
 * Binds the activity_timezone layout, whose root is a LinearLayout, to a RecyclerView field and a
 * toolbar field. inflate builds the root and passes it to bind, which finds both ids in turn. If
 * either is missing, bind throws an exception that names it.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityTimezoneBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycleview;

  /**
   * Declared as View, so the lookup accepts any view type carrying the toolbar id.
   */
  @NonNull
  public final View toolbar;

  public ActivityTimezoneBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycleview, @NonNull View toolbar) {
    this.rootView = rootView;
    this.recycleview = recycleview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimezoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimezoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here; attaching, when asked for, happens in the
    // next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_timezone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimezoneBinding bind(@NonNull View rootView) {
    int id;
    // If recycleview is absent the toolbar is never searched for, and the error names recycleview.
    missingId: {
      id = R.id.recycleview;
      RecyclerView recycleview = ViewBindings.findChildViewById(rootView, id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Unlike the other bindings here, the root is cast to LinearLayout, so a root of any other
      // type throws ClassCastException.
      return new ActivityTimezoneBinding((LinearLayout) rootView, recycleview, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
