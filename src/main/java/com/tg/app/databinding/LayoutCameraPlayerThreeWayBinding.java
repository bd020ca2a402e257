/*
 * Inflates layout_camera_player_three_way and holds its RelativeLayout root, three further
 * RelativeLayouts, a ForeSightView and an ImageView. inflate hands the inflated tree to bind. bind
 * resolves five children by id and either returns a complete binding or throws
 * NullPointerException naming the first id it could not find. The root is stored both as rootView
 * and as playerSingleBaseLayout, so changes made through either field act on the same view. Fields
 * are final and assigned only in the constructor.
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

public final class LayoutCameraPlayerThreeWayBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Required like the other two numbered layouts; a tree without any one of them fails in bind
   * rather than yielding a partial binding.
   */
  @NonNull
  public final RelativeLayout playerFirstLayout;

  @NonNull
  public final RelativeLayout playerSecondLayout;

  @NonNull
  public final ForeSightView playerSightSubView;

  /**
   * Same instance as rootView; bind passes the one cast root for both.
   */
  @NonNull
  public final RelativeLayout playerSingleBaseLayout;

  @NonNull
  public final RelativeLayout playerThreeLayout;

  @NonNull
  public final ImageView portraitPlayerDisplayModeSwitch;

  public LayoutCameraPlayerThreeWayBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout playerFirstLayout,
      @NonNull RelativeLayout playerSecondLayout, @NonNull ForeSightView playerSightSubView,
      @NonNull RelativeLayout playerSingleBaseLayout, @NonNull RelativeLayout playerThreeLayout,
      @NonNull ImageView portraitPlayerDisplayModeSwitch) {
    this.rootView = rootView;
    this.playerFirstLayout = playerFirstLayout;
    this.playerSecondLayout = playerSecondLayout;
    this.playerSightSubView = playerSightSubView;
    this.playerSingleBaseLayout = playerSingleBaseLayout;
    this.playerThreeLayout = playerThreeLayout;
    this.portraitPlayerDisplayModeSwitch = portraitPlayerDisplayModeSwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraPlayerThreeWayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraPlayerThreeWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the returned view is the layout root; parent is passed
    // only so the inflater can make layout params for it.
    View root = inflater.inflate(R.layout.layout_camera_player_three_way, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraPlayerThreeWayBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it identifies exactly which view
    // was missing.
    int id;
    missingId: {
      id = R.id.player_first_layout;
      // The assignment casts the found view to RelativeLayout; a view of another type with this id
      // throws ClassCastException, not the missing-view exception.
      RelativeLayout playerFirstLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerFirstLayout == null) {
        break missingId;
      }

      id = R.id.player_second_layout;
      RelativeLayout playerSecondLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerSecondLayout == null) {
        break missingId;
      }

      id = R.id.player_sight_sub_view;
      ForeSightView playerSightSubView = ViewBindings.findChildViewById(rootView, id);
      if (playerSightSubView == null) {
        break missingId;
      }

      // This cast needs no id and sits between lookups. A later break still reports the id of a
      // lookup, never the root's, and a root that is not a RelativeLayout fails here with
      // ClassCastException.
      RelativeLayout playerSingleBaseLayout = (RelativeLayout) rootView;

      id = R.id.player_three_layout;
      RelativeLayout playerThreeLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerThreeLayout == null) {
        break missingId;
      }

      id = R.id.portraitPlayerDisplayModeSwitch;
      ImageView portraitPlayerDisplayModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (portraitPlayerDisplayModeSwitch == null) {
        break missingId;
      }

      // The cast root is passed twice, as rootView and as playerSingleBaseLayout.
      return new LayoutCameraPlayerThreeWayBinding(playerSingleBaseLayout,
          playerFirstLayout, playerSecondLayout, playerSightSubView,
          playerSingleBaseLayout, playerThreeLayout, portraitPlayerDisplayModeSwitch);
    }
    // getResourceName gives the package:type/entry form, for example one ending in
    // id/player_three_layout when that child is absent. Only the first missing child is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
