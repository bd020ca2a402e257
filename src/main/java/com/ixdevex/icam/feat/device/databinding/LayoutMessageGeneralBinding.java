/*
 * Gives typed access to the views of the layout_message_general layout, a ConstraintLayout root
 * holding two ImageViews and three TextViews. inflate inflates the layout and hands the root to
 * bind, and bind can also wrap a view inflated elsewhere. bind finds each child by id and
 * constructs the binding only when all five exist; otherwise it throws a NullPointerException
 * naming the missing id.
 */
package com.ixdevex.icam.feat.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.feat.device.R;

public final class LayoutMessageGeneralBinding implements ViewBinding {
  /**
   * The same object as the view passed to bind, and the one getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView eventName;

  @NonNull
  public final ImageView play;

  @NonNull
  public final TextView time;

  public LayoutMessageGeneralBinding(@NonNull ConstraintLayout root, @NonNull ImageView cover,
      @NonNull TextView deviceName, @NonNull TextView eventName, @NonNull ImageView play,
      @NonNull TextView time) {
    this.root = root;
    this.cover = cover;
    this.deviceName = deviceName;
    this.eventName = eventName;
    this.play = play;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutMessageGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMessageGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params for the root without attaching it. The
    // explicit addView below then keeps those params, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_message_general, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessageGeneralBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    // The lookup order is cover, deviceName, eventName, play, time. A layout lacking both play and
    // time fails on play, and time is never checked.
    missingId: {
      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.eventName;
      TextView eventName = ViewBindings.findChildViewById(rootView, id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new LayoutMessageGeneralBinding((ConstraintLayout) rootView, cover, deviceName,
          eventName, play, time);
    }
    // The numeric id left by the break becomes its package:id/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
