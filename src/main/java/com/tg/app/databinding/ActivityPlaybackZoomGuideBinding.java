/*
 * Binds the activity_playback_zoom_guide layout, whose LinearLayout root holds one required
 * ImageView. inflate builds the tree detached, optionally adds it to a parent, and passes it to
 * bind, which checks that single child before constructing the holder.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityPlaybackZoomGuideBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivPlaybackZoomGuide;

  public ActivityPlaybackZoomGuideBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPlaybackZoomGuide) {
    this.rootView = rootView;
    this.ivPlaybackZoomGuide = ivPlaybackZoomGuide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlaybackZoomGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaybackZoomGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_playback_zoom_guide, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlaybackZoomGuideBinding bind(@NonNull View rootView) {
    // With only one child to find, a plain if takes the place of a labelled block. A miss throws
    // with the resource name of iv_playback_zoom_guide.
    int id = R.id.iv_playback_zoom_guide;
    ImageView ivPlaybackZoomGuide = ViewBindings.findChildViewById(rootView, id);
    if (ivPlaybackZoomGuide == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast succeeds only if the layout root is a LinearLayout.
    return new ActivityPlaybackZoomGuideBinding((LinearLayout) rootView, ivPlaybackZoomGuide);
  }
}
