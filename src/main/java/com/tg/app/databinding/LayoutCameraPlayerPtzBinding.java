/*
 * Inflates layout_camera_player_ptz and holds typed references to its ConstraintLayout root and
 * five ImageViews. Both inflate methods create the view tree and pass it to bind; bind can also be
 * called on a tree inflated elsewhere. bind looks up each child by resource id in a fixed order
 * and builds the binding only when every lookup succeeds. The first id that cannot be found aborts
 * the lookup with a NullPointerException carrying that id's resource name. All references are
 * final and set once in the constructor, so a binding stays tied to the tree it was built from.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class LayoutCameraPlayerPtzBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to ConstraintLayout, so a root of any other
   * type fails with ClassCastException before any child is searched for.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView cameraPlayerPtzDirection;

  @NonNull
  public final ImageView cameraPlayerPtzDirectionDown;

  @NonNull
  public final ImageView cameraPlayerPtzDirectionLeft;

  @NonNull
  public final ImageView cameraPlayerPtzDirectionRight;

  @NonNull
  public final ImageView cameraPlayerPtzDirectionUp;

  public LayoutCameraPlayerPtzBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cameraPlayerPtzDirection, @NonNull ImageView cameraPlayerPtzDirectionDown,
      @NonNull ImageView cameraPlayerPtzDirectionLeft,
      @NonNull ImageView cameraPlayerPtzDirectionRight,
      @NonNull ImageView cameraPlayerPtzDirectionUp) {
    this.rootView = rootView;
    this.cameraPlayerPtzDirection = cameraPlayerPtzDirection;
    this.cameraPlayerPtzDirectionDown = cameraPlayerPtzDirectionDown;
    this.cameraPlayerPtzDirectionLeft = cameraPlayerPtzDirectionLeft;
    this.cameraPlayerPtzDirectionRight = cameraPlayerPtzDirectionRight;
    this.cameraPlayerPtzDirectionUp = cameraPlayerPtzDirectionUp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraPlayerPtzBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to derive layout params from and the view is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraPlayerPtzBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the result is the layout's own root rather than
    // parent. Passing parent still lets the inflater create layout params for it. Attaching, when
    // requested, is done by hand in the next step.
    View root = inflater.inflate(R.layout.layout_camera_player_ptz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraPlayerPtzBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here before searching. After a break out of the labeled block,
    // this therefore holds the id of the view that was not found.
    int id;
    // The block ends in a return, so leaving it by a break is the only way to reach the exception
    // below. This also satisfies definite assignment of id, because every break comes after an
    // assignment.
    missingId: {
      id = R.id.camera_player_ptz_direction;
      // The generic result is cast to ImageView on assignment. A view with this id but of another
      // type throws ClassCastException instead of reaching the null check.
      ImageView cameraPlayerPtzDirection = ViewBindings.findChildViewById(rootView, id);
      if (cameraPlayerPtzDirection == null) {
        break missingId;
      }

      id = R.id.camera_player_ptz_direction_down;
      ImageView cameraPlayerPtzDirectionDown = ViewBindings.findChildViewById(rootView, id);
      if (cameraPlayerPtzDirectionDown == null) {
        break missingId;
      }

      id = R.id.camera_player_ptz_direction_left;
      ImageView cameraPlayerPtzDirectionLeft = ViewBindings.findChildViewById(rootView, id);
      if (cameraPlayerPtzDirectionLeft == null) {
        break missingId;
      }

      id = R.id.camera_player_ptz_direction_right;
      ImageView cameraPlayerPtzDirectionRight = ViewBindings.findChildViewById(rootView, id);
      if (cameraPlayerPtzDirectionRight == null) {
        break missingId;
      }

      id = R.id.camera_player_ptz_direction_up;
      ImageView cameraPlayerPtzDirectionUp = ViewBindings.findChildViewById(rootView, id);
      if (cameraPlayerPtzDirectionUp == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views; the cast root and the five children
      // become the final fields.
      return new LayoutCameraPlayerPtzBinding((ConstraintLayout) rootView,
          cameraPlayerPtzDirection, cameraPlayerPtzDirectionDown, cameraPlayerPtzDirectionLeft,
          cameraPlayerPtzDirectionRight, cameraPlayerPtzDirectionUp);
    }
    // getResourceName yields the package:type/entry form. For example, if the down view is
    // missing, the message ends in id/camera_player_ptz_direction_down. Only the first missing
    // view is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
