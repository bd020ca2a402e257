/*
 * Inflates layout_camera_player_single and exposes its RelativeLayout root, a ForeSightView, a
 * ZoomPanTextureView, a plain background View and a cover ImageView. inflate hands the new tree to
 * bind. bind resolves the four children by id in order and stops at the first one that is absent,
 * throwing NullPointerException with that id's resource name. The root is stored twice, as
 * rootView and as playerSingleBaseLayout, so both fields point at the same view.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;
import com.tg.app.widget.ForeSightView;
import com.tg.app.widget.ZoomPanTextureView;

public final class LayoutCameraPlayerSingleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ForeSightView cameraPlayerForeSightView;

  @NonNull
  public final ZoomPanTextureView cameraPlayerView;

  @NonNull
  public final View cameraPlayerViewBg;

  @NonNull
  public final ImageView cover;

  /**
   * Same object as rootView; bind fills both from the one cast root.
   */
  @NonNull
  public final RelativeLayout playerSingleBaseLayout;

  public LayoutCameraPlayerSingleBinding(@NonNull RelativeLayout rootView,
      @NonNull ForeSightView cameraPlayerForeSightView,
      @NonNull ZoomPanTextureView cameraPlayerView, @NonNull View cameraPlayerViewBg,
      @NonNull ImageView cover, @NonNull RelativeLayout playerSingleBaseLayout) {
    this.rootView = rootView;
    this.cameraPlayerForeSightView = cameraPlayerForeSightView;
    this.cameraPlayerView = cameraPlayerView;
    this.cameraPlayerViewBg = cameraPlayerViewBg;
    this.cover = cover;
    this.playerSingleBaseLayout = playerSingleBaseLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraPlayerSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraPlayerSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent while still returning the layout's own root. The optional attach happens below.
    View root = inflater.inflate(R.layout.layout_camera_player_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraPlayerSingleBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it names the view that was missing.
    int id;
    missingId: {
      id = R.id.camera_player_fore_sight_view;
      // The assignment casts the found view to ForeSightView, so a view of another class under
      // this id throws ClassCastException.
      ForeSightView cameraPlayerForeSightView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPlayerForeSightView == null) {
        break missingId;
      }

      id = R.id.camera_player_view;
      ZoomPanTextureView cameraPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPlayerView == null) {
        break missingId;
      }

      id = R.id.camera_player_view_bg;
      // Typed as plain View, so any view class with this id passes here, unlike the typed lookups
      // around it.
      View cameraPlayerViewBg = ViewBindings.findChildViewById(rootView, id);
      if (cameraPlayerViewBg == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // The root is not searched for by id but taken from the argument by cast. A root that is not
      // a RelativeLayout throws ClassCastException.
      RelativeLayout playerSingleBaseLayout = (RelativeLayout) rootView;

      // The same cast root fills both rootView and playerSingleBaseLayout.
      return new LayoutCameraPlayerSingleBinding((RelativeLayout) rootView,
          cameraPlayerForeSightView, cameraPlayerView, cameraPlayerViewBg, cover,
          playerSingleBaseLayout);
    }
    // Turns the numeric id into its package:type/entry name, for example one ending in id/cover
    // when the cover image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
