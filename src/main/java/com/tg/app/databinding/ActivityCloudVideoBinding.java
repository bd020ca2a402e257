/*
 * Binds the activity_cloud_video layout to typed fields. inflate builds the tree and passes its
 * root to bind, which finds four required children by id and gives them, with the root, to the
 * constructor. A missing child makes bind throw with its id instead of returning.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityCloudVideoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton backToolbar;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ListView listView;

  /**
   * Typed as RelativeLayout, so bind rejects a toolbar view of any other class with
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout toolbar;

  public ActivityCloudVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backToolbar, @NonNull TextView deviceName, @NonNull ListView listView,
      @NonNull RelativeLayout toolbar) {
    this.rootView = rootView;
    this.backToolbar = backToolbar;
    this.deviceName = deviceName;
    this.listView = listView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, then adds the root only when attachToParent is
   * true, so that case needs a non-null parent.
   */
  @NonNull
  public static ActivityCloudVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cloud_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudVideoBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Each failed lookup leaves the block early, skipping the remaining lookups and the
    // constructor call.
    missingId: {
      id = R.id.back_toolbar;
      ImageButton backToolbar = ViewBindings.findChildViewById(rootView, id);
      if (backToolbar == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      // Uses the id exactly as it is named in the resources, and it is checked like the others.
      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast of rootView to RelativeLayout happens only after all four children are found.
      return new ActivityCloudVideoBinding((RelativeLayout) rootView, backToolbar, deviceName,
          listView, toolbar);
    }
    // If listView is missing, back_toolbar and device_name have passed, and the message gives
    // listView's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
