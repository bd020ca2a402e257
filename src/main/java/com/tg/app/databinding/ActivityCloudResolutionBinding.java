/*
 * Binds the activity_cloud_resolution layout. inflate builds the tree and passes its root to bind,
 * which requires a list view and a toolbar and stores them with the root cast to RelativeLayout.
 * bind throws, naming the id, when either child is missing.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityCloudResolutionBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ListView resolutionList;

  @NonNull
  public final View toolbar;

  public ActivityCloudResolutionBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView resolutionList, @NonNull View toolbar) {
    this.rootView = rootView;
    this.resolutionList = resolutionList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudResolutionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it after
   * being inflated against it without attaching.
   */
  @NonNull
  public static ActivityCloudResolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cloud_resolution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudResolutionBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // If resolution_list is missing, the toolbar is never looked up, and only the list's id is
    // reported.
    missingId: {
      id = R.id.resolution_list;
      ListView resolutionList = ViewBindings.findChildViewById(rootView, id);
      if (resolutionList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast of rootView here fails with ClassCastException if the layout's top view is not a
      // RelativeLayout.
      return new ActivityCloudResolutionBinding((RelativeLayout) rootView, resolutionList, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
