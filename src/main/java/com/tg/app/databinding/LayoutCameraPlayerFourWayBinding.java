/*
 * Wraps the four-way camera player layout: a RelativeLayout root holding four numbered player
 * containers, a parent container and a ForeSightView. inflate loads the layout and hands its root
 * to bind. bind resolves each child by id in a fixed order and builds the holder only when all six
 * lookups succeed; otherwise it throws with the first missing id. The root is exposed twice, as
 * rootView and as playerSingleBaseLayout, and both fields refer to the same view.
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
import com.tg.app.widget.ForeSightView;

public final class LayoutCameraPlayerFourWayBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout playerFirstLayout;

  @NonNull
  public final RelativeLayout playerFourLayout;

  @NonNull
  public final RelativeLayout playerSecondLayout;

  @NonNull
  public final ForeSightView playerSightSubView;

  @NonNull
  public final RelativeLayout playerSingleBaseLayout;

  @NonNull
  public final RelativeLayout playerThreeLayout;

  @NonNull
  public final RelativeLayout rlPlayerParent;

  public LayoutCameraPlayerFourWayBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout playerFirstLayout, @NonNull RelativeLayout playerFourLayout,
      @NonNull RelativeLayout playerSecondLayout, @NonNull ForeSightView playerSightSubView,
      @NonNull RelativeLayout playerSingleBaseLayout, @NonNull RelativeLayout playerThreeLayout,
      @NonNull RelativeLayout rlPlayerParent) {
    this.rootView = rootView;
    this.playerFirstLayout = playerFirstLayout;
    this.playerFourLayout = playerFourLayout;
    this.playerSecondLayout = playerSecondLayout;
    this.playerSightSubView = playerSightSubView;
    this.playerSingleBaseLayout = playerSingleBaseLayout;
    this.playerThreeLayout = playerThreeLayout;
    this.rlPlayerParent = rlPlayerParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraPlayerFourWayBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the root has no parent-derived LayoutParams until a caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraPlayerFourWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's LayoutParams here; addView below requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_camera_player_four_way, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraPlayerFourWayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.player_first_layout;
      RelativeLayout playerFirstLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerFirstLayout == null) {
        break missingId;
      }

      id = R.id.player_four_layout;
      RelativeLayout playerFourLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerFourLayout == null) {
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

      // The root is taken by cast instead of by lookup, because findChildViewById searches only
      // beneath rootView and would not return rootView itself. id is left unchanged here, so a
      // later failure still reports the correct child id.
      RelativeLayout playerSingleBaseLayout = (RelativeLayout) rootView;

      id = R.id.player_three_layout;
      RelativeLayout playerThreeLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerThreeLayout == null) {
        break missingId;
      }

      id = R.id.rl_player_parent;
      RelativeLayout rlPlayerParent = ViewBindings.findChildViewById(rootView, id);
      if (rlPlayerParent == null) {
        break missingId;
      }

      return new LayoutCameraPlayerFourWayBinding((RelativeLayout) rootView, playerFirstLayout,
          playerFourLayout, playerSecondLayout, playerSightSubView, playerSingleBaseLayout,
          playerThreeLayout, rlPlayerParent);
    }
    // For example, if only rl_player_parent is absent, all earlier lookups pass, id ends as
    // R.id.rl_player_parent, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
