/*
 * Inflates layout_camera_player_toolbar_view and holds its RelativeLayout root, eight
 * ImageButtons, two LinearLayouts and a TextView. Both inflate methods build the tree and pass it
 * to bind, which also accepts trees inflated elsewhere. bind resolves eleven children by id in
 * field order, taking the root by cast as playerToolbarView along the way. It returns a binding
 * only when every lookup succeeds and otherwise throws NullPointerException naming the first
 * missing id. References are final and set once, so a replaced view tree needs a fresh bind.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class LayoutCameraPlayerToolbarViewBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind obtains it by casting the passed view, so a root that is not a
   * RelativeLayout throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Each of the eight ImageButton fields is required. If any of their ids is absent from the tree,
   * bind throws and no binding is produced.
   */
  @NonNull
  public final ImageButton btnCameraPlayerControl;

  @NonNull
  public final ImageButton btnCameraPlayerMicphone;

  @NonNull
  public final ImageButton btnCameraPlayerMute;

  @NonNull
  public final ImageButton btnCameraPlayerResolution;

  @NonNull
  public final ImageButton btnCameraPlayerScreen;

  @NonNull
  public final ImageButton btnCameraPlayerScreencap;

  @NonNull
  public final ImageButton btnCameraPlayerScreenshot;

  @NonNull
  public final ImageButton btnCameraPlayerSpeed;

  /**
   * Found by id inside the root; like the buttons, its absence aborts bind.
   */
  @NonNull
  public final LinearLayout llCameraPlayerControlToolbar;

  @NonNull
  public final LinearLayout llCameraPlayerLeft;

  /**
   * Same instance as rootView, since bind supplies the one cast root for both parameters.
   */
  @NonNull
  public final RelativeLayout playerToolbarView;

  /**
   * Looked up last, so it is reported as missing only after the ten other child lookups have
   * already succeeded.
   */
  @NonNull
  public final TextView tvCameraChangePlayer;

  /**
   * Public, so a binding can also be assembled from views obtained elsewhere. It stores the
   * references without checking them, so the non-null guarantees come from bind's lookups, not
   * from here.
   */
  public LayoutCameraPlayerToolbarViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnCameraPlayerControl, @NonNull ImageButton btnCameraPlayerMicphone,
      @NonNull ImageButton btnCameraPlayerMute, @NonNull ImageButton btnCameraPlayerResolution,
      @NonNull ImageButton btnCameraPlayerScreen, @NonNull ImageButton btnCameraPlayerScreencap,
      @NonNull ImageButton btnCameraPlayerScreenshot, @NonNull ImageButton btnCameraPlayerSpeed,
      @NonNull LinearLayout llCameraPlayerControlToolbar,
      @NonNull LinearLayout llCameraPlayerLeft, @NonNull RelativeLayout playerToolbarView,
      @NonNull TextView tvCameraChangePlayer) {
    this.rootView = rootView;
    this.btnCameraPlayerControl = btnCameraPlayerControl;
    this.btnCameraPlayerMicphone = btnCameraPlayerMicphone;
    this.btnCameraPlayerMute = btnCameraPlayerMute;
    this.btnCameraPlayerResolution = btnCameraPlayerResolution;
    this.btnCameraPlayerScreen = btnCameraPlayerScreen;
    this.btnCameraPlayerScreencap = btnCameraPlayerScreencap;
    this.btnCameraPlayerScreenshot = btnCameraPlayerScreenshot;
    this.btnCameraPlayerSpeed = btnCameraPlayerSpeed;
    this.llCameraPlayerControlToolbar = llCameraPlayerControlToolbar;
    this.llCameraPlayerLeft = llCameraPlayerLeft;
    this.playerToolbarView = playerToolbarView;
    this.tvCameraChangePlayer = tvCameraChangePlayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraPlayerToolbarViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraPlayerToolbarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root rather than parent. Passing
    // parent still lets the inflater build matching layout params, and the optional attach
    // follows.
    View root = inflater.inflate(R.layout.layout_camera_player_toolbar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraPlayerToolbarViewBinding bind(@NonNull View rootView) {
    // Updated before every lookup. After a break, it therefore identifies the one view that
    // stopped the binding.
    int id;
    // The labeled block ends in a return, so only a break reaches the exception below. Because
    // each break follows an assignment of id, the compiler treats id as set there.
    missingId: {
      id = R.id.btn_camera_player_control;
      // The generic result is cast to ImageButton on assignment. A view of another class with this
      // id throws ClassCastException instead of reaching the null check.
      ImageButton btnCameraPlayerControl = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraPlayerControl == null) {
        break missingId;
      }

      id = R.id.btn_camera_player_micphone;
      ImageButton btnCameraPlayerMicphone = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraPlayerMicphone == null) {
        break missingId;
      }

      id = R.id.btn_camera_player_mute;
      ImageButton btnCameraPlayerMute = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraPlayerMute == null) {
        break missingId;
      }

      id = R.id.btn_camera_player_resolution;
      ImageButton btnCameraPlayerResolution = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraPlayerResolution == null) {
        break missingId;
      }

      id = R.id.btn_camera_player_screen;
      ImageButton btnCameraPlayerScreen = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraPlayerScreen == null) {
        break missingId;
      }

      id = R.id.btn_camera_player_screencap;
      ImageButton btnCameraPlayerScreencap = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraPlayerScreencap == null) {
        break missingId;
      }

      id = R.id.btn_camera_player_screenshot;
      ImageButton btnCameraPlayerScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraPlayerScreenshot == null) {
        break missingId;
      }

      id = R.id.btn_camera_player_speed;
      ImageButton btnCameraPlayerSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraPlayerSpeed == null) {
        break missingId;
      }

      id = R.id.ll_camera_player_control_toolbar;
      LinearLayout llCameraPlayerControlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llCameraPlayerControlToolbar == null) {
        break missingId;
      }

      id = R.id.ll_camera_player_left;
      LinearLayout llCameraPlayerLeft = ViewBindings.findChildViewById(rootView, id);
      if (llCameraPlayerLeft == null) {
        break missingId;
      }

      // The root needs no id lookup; it is cast from the argument and becomes playerToolbarView.
      RelativeLayout playerToolbarView = (RelativeLayout) rootView;

      id = R.id.tv_camera_change_player;
      TextView tvCameraChangePlayer = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraChangePlayer == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned views. The cast root is passed twice, as
      // rootView and playerToolbarView.
      return new LayoutCameraPlayerToolbarViewBinding(playerToolbarView,
          btnCameraPlayerControl, btnCameraPlayerMicphone, btnCameraPlayerMute,
          btnCameraPlayerResolution, btnCameraPlayerScreen, btnCameraPlayerScreencap,
          btnCameraPlayerScreenshot, btnCameraPlayerSpeed, llCameraPlayerControlToolbar,
          llCameraPlayerLeft, playerToolbarView, tvCameraChangePlayer);
    }
    // getResourceName yields the package:type/entry form. For example, if the speed button is
    // missing, the message ends in id/btn_camera_player_speed, and no later lookup is attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
