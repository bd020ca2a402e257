/*
 * Holds typed references to the views of the dialog_tease layout, so callers can reach the close
 * icon, laser toggle, joystick and other controls without doing their own lookups. Both inflate
 * overloads inflate the layout and pass its root to bind. bind resolves ten child ids and builds
 * the holder only when every one is found. All fields are final and set once in the constructor,
 * so one instance stays tied to one inflated view tree.
 */
package com.ixdevex.icam.feat.device_feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.FeedControlView;
import com.zaldefen.view.PtzJoyStick;
import com.ixdevex.icam.feat.device_feed.R;

public final class DialogTeaseBinding implements ViewBinding {
  /**
   * The layout's root view; bind casts whatever view it receives to ConstraintLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout circle;

  @NonNull
  public final ImageView close;

  @NonNull
  public final View laserLed;

  @NonNull
  public final LinearLayout laserOnOff;

  @NonNull
  public final TextView laserOnOffText;

  @NonNull
  public final PtzJoyStick ptz;

  @NonNull
  public final FrameLayout ptzContainer;

  @NonNull
  public final FeedControlView ptzUniversal;

  @NonNull
  public final LinearLayout resetLL;

  @NonNull
  public final LinearLayout shake;

  public DialogTeaseBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout circle,
      @NonNull ImageView close, @NonNull View laserLed, @NonNull LinearLayout laserOnOff,
      @NonNull TextView laserOnOffText, @NonNull PtzJoyStick ptz,
      @NonNull FrameLayout ptzContainer, @NonNull FeedControlView ptzUniversal,
      @NonNull LinearLayout resetLL, @NonNull LinearLayout shake) {
    this.rootView = rootView;
    this.circle = circle;
    this.close = close;
    this.laserLed = laserLed;
    this.laserOnOff = laserOnOff;
    this.laserOnOffText = laserOnOffText;
    this.ptz = ptz;
    this.ptzContainer = ptzContainer;
    this.ptzUniversal = ptzUniversal;
    this.resetLL = resetLL;
    this.shake = shake;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that bind received, so adding it to a dialog or parent shows the
    // whole layout.
    return rootView;
  }

  @NonNull
  public static DialogTeaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root's layout attributes are not resolved against any container,
    // and the caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTeaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets LayoutParams of the parent's type, but it is never
    // attached here; attaching happens once, below, and only on request.
    View root = inflater.inflate(R.layout.dialog_tease, parent, false);
    // If attachToParent is true and parent is null, this reaches parent.addView and throws
    // NullPointerException, so callers asking for attachment must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTeaseBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks out of this block with id still holding the id just tried. For
    // example, if circle and close are found but laserLed is not, id equals R.id.laserLed when
    // control falls past the block.
    missingId: {
      id = R.id.circle;
      LinearLayout circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.laserLed;
      View laserLed = ViewBindings.findChildViewById(rootView, id);
      if (laserLed == null) {
        break missingId;
      }

      id = R.id.laserOnOff;
      LinearLayout laserOnOff = ViewBindings.findChildViewById(rootView, id);
      if (laserOnOff == null) {
        break missingId;
      }

      id = R.id.laserOnOffText;
      TextView laserOnOffText = ViewBindings.findChildViewById(rootView, id);
      if (laserOnOffText == null) {
        break missingId;
      }

      id = R.id.ptz;
      PtzJoyStick ptz = ViewBindings.findChildViewById(rootView, id);
      if (ptz == null) {
        break missingId;
      }

      id = R.id.ptz_container;
      FrameLayout ptzContainer = ViewBindings.findChildViewById(rootView, id);
      if (ptzContainer == null) {
        break missingId;
      }

      id = R.id.ptz_universal;
      FeedControlView ptzUniversal = ViewBindings.findChildViewById(rootView, id);
      if (ptzUniversal == null) {
        break missingId;
      }

      id = R.id.resetLL;
      LinearLayout resetLL = ViewBindings.findChildViewById(rootView, id);
      if (resetLL == null) {
        break missingId;
      }

      id = R.id.shake;
      LinearLayout shake = ViewBindings.findChildViewById(rootView, id);
      if (shake == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast throws ClassCastException if rootView
      // is not a ConstraintLayout.
      return new DialogTeaseBinding((ConstraintLayout) rootView, circle, close, laserLed,
          laserOnOff, laserOnOffText, ptz, ptzContainer, ptzUniversal, resetLL, shake);
    }
    // getResourceName returns the package:type/entry form, so the message ends in something like
    // the package name followed by :id/laserLed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
