/*
 * Holds typed references to the views of the activity_activate4g_device layout: a loading text and
 * two recycler views under a LinearLayout root. inflate builds the layout and passes the root to
 * bind. bind looks up each child by id in turn, and the first missing child makes it throw a
 * NullPointerException naming that id.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

/**
 * Typed view holder for R.layout.activity_activate4g_device. Only bind builds it, and bind throws unless all
 * its child views are found.
 */
public final class ActivityActivate4gDeviceBinding implements ViewBinding {
  /**
   * The layout root as cast in bind, returned by getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView loadingDescription;

  @NonNull
  public final RecyclerView hintBanner;

  @NonNull
  public final RecyclerView hintIndicator;

  public ActivityActivate4gDeviceBinding(@NonNull LinearLayout rootView, @NonNull TextView loadingDescription, @NonNull RecyclerView hintBanner, @NonNull RecyclerView hintIndicator) {
    this.rootView = rootView;
    this.loadingDescription = loadingDescription;
    this.hintBanner = hintBanner;
    this.hintIndicator = hintIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActivate4gDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActivate4gDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; attaching is done by addView below. So parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_activate4g_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActivate4gDeviceBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the missing view.
    int id;
    // Any break leaves this labeled block before the constructor runs and falls through to the
    // throw.
    missingId: {
      id = R.id.loading_description;
      TextView loadingDescription = ViewBindings.findChildViewById(rootView, id);
      if (loadingDescription == null) {
        break missingId;
      }

      id = R.id.hint_banner;
      RecyclerView hintBanner = ViewBindings.findChildViewById(rootView, id);
      if (hintBanner == null) {
        break missingId;
      }

      id = R.id.hint_indicator;
      RecyclerView hintIndicator = ViewBindings.findChildViewById(rootView, id);
      if (hintIndicator == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new ActivityActivate4gDeviceBinding((LinearLayout) rootView, loadingDescription, hintBanner, hintIndicator);
    }
    // The resource name of the missing id, such as its package, type and entry name, goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
