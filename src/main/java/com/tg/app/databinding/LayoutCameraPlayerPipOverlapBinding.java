/*
 * Wraps the picture-in-picture overlap player layout: a RelativeLayout root holding a main
 * ZoomPanTextureView and a mini one. bind resolves both texture views by id and reuses the root as
 * playerPipBaseLayout, so that field and rootView are the same view. If either lookup fails, bind
 * throws naming the id.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;
import com.tg.app.widget.ZoomPanTextureView;

public final class LayoutCameraPlayerPipOverlapBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ZoomPanTextureView cameraPlayerPipView;

  @NonNull
  public final ZoomPanTextureView cameraPlayerPipViewMini;

  @NonNull
  public final RelativeLayout playerPipBaseLayout;

  public LayoutCameraPlayerPipOverlapBinding(@NonNull RelativeLayout rootView,
      @NonNull ZoomPanTextureView cameraPlayerPipView,
      @NonNull ZoomPanTextureView cameraPlayerPipViewMini,
      @NonNull RelativeLayout playerPipBaseLayout) {
    this.rootView = rootView;
    this.cameraPlayerPipView = cameraPlayerPipView;
    this.cameraPlayerPipViewMini = cameraPlayerPipViewMini;
    this.playerPipBaseLayout = playerPipBaseLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraPlayerPipOverlapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraPlayerPipOverlapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for LayoutParams; attaching happens afterwards and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_camera_player_pip_overlap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraPlayerPipOverlapBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.camera_player_pip_view;
      ZoomPanTextureView cameraPlayerPipView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPlayerPipView == null) {
        break missingId;
      }

      id = R.id.camera_player_pip_view_mini;
      ZoomPanTextureView cameraPlayerPipViewMini = ViewBindings.findChildViewById(rootView, id);
      if (cameraPlayerPipViewMini == null) {
        break missingId;
      }

      // Cast rather than looked up, because the child search does not include rootView itself; a
      // root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout playerPipBaseLayout = (RelativeLayout) rootView;

      return new LayoutCameraPlayerPipOverlapBinding((RelativeLayout) rootView, cameraPlayerPipView,
          cameraPlayerPipViewMini, playerPipBaseLayout);
    }
    // If the main view is absent, the mini view is never searched for and the message names
    // camera_player_pip_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
