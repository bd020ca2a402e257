/*
 * Binds the fragment_ptz_dialog layout: a FrameLayout root with a close ImageView and a
 * PtzControlView. Inflation goes through bind, which finds close first and then ptz. The first one
 * missing ends the lookup, and a NullPointerException with its resource name is thrown instead of
 * returning a binding with null fields.
 */
package com.brirolin.module.device.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.PtzControlView;
import com.brirolin.module.device.call.R;

public final class FragmentPtzDialogBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final FrameLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView close;

  @androidx.annotation.NonNull
  public final PtzControlView ptz;

  public FragmentPtzDialogBinding(@androidx.annotation.NonNull FrameLayout rootView,
      @androidx.annotation.NonNull ImageView close, @androidx.annotation.NonNull PtzControlView ptz) {
    this.rootView = rootView;
    this.close = close;
    this.ptz = ptz;
  }

  @Override
  @androidx.annotation.NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentPtzDialogBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentPtzDialogBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so the layout root is returned. It is added to parent only on request,
    // which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_ptz_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentPtzDialogBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // Reached only once close was found, so a failure here always reports ptz.
      id = R.id.ptz;
      PtzControlView ptz = ViewBindings.findChildViewById(rootView, id);
      if (ptz == null) {
        break missingId;
      }

      // Both children were found; the root itself is cast to FrameLayout and must be one.
      return new FragmentPtzDialogBinding((FrameLayout) rootView, close, ptz);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
