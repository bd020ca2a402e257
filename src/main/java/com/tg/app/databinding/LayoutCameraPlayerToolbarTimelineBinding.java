/*
 * Inflates layout_camera_player_toolbar_timeline and exposes its LinearLayout root along with an
 * ImageView and a TextView inside it. bind takes the root by cast as llCameraPlayerTimeline, then
 * finds the two children by id. If either child is absent, it throws NullPointerException with the
 * resource name of the first one missing. inflate simply creates the tree and hands it to bind.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class LayoutCameraPlayerToolbarTimelineBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView, since bind fills both from the cast root.
   */
  @NonNull
  public final LinearLayout llCameraPlayerTimeline;

  @NonNull
  public final ImageView llCameraPlayerTimelineIv;

  @NonNull
  public final TextView tvCameraPlayerTimeline;

  public LayoutCameraPlayerToolbarTimelineBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCameraPlayerTimeline, @NonNull ImageView llCameraPlayerTimelineIv,
      @NonNull TextView tvCameraPlayerTimeline) {
    this.rootView = rootView;
    this.llCameraPlayerTimeline = llCameraPlayerTimeline;
    this.llCameraPlayerTimelineIv = llCameraPlayerTimelineIv;
    this.tvCameraPlayerTimeline = tvCameraPlayerTimeline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraPlayerToolbarTimelineBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraPlayerToolbarTimelineBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the result is the layout root itself; parent only
    // supplies layout params. Attaching is done afterwards only on request.
    View root = inflater.inflate(R.layout.layout_camera_player_toolbar_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraPlayerToolbarTimelineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any id is assigned, so a non-LinearLayout root throws
      // ClassCastException straight away. id still counts as definitely assigned after the block,
      // because every break follows an assignment and the block otherwise returns.
      LinearLayout llCameraPlayerTimeline = (LinearLayout) rootView;

      id = R.id.ll_camera_player_timeline_iv;
      // Casts the found view on assignment, so a view of another type under this id throws
      // ClassCastException.
      ImageView llCameraPlayerTimelineIv = ViewBindings.findChildViewById(rootView, id);
      if (llCameraPlayerTimelineIv == null) {
        break missingId;
      }

      id = R.id.tv_camera_player_timeline;
      TextView tvCameraPlayerTimeline = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraPlayerTimeline == null) {
        break missingId;
      }

      // The root goes in twice, as rootView and as llCameraPlayerTimeline.
      return new LayoutCameraPlayerToolbarTimelineBinding(llCameraPlayerTimeline,
          llCameraPlayerTimeline, llCameraPlayerTimelineIv, tvCameraPlayerTimeline);
    }
    // Converts the failing id to its package:type/entry name, for example one ending in
    // id/tv_camera_player_timeline when the text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
