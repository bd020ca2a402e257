/*
 * Binds the layout_definition_bottom_item layout, whose root is itself the only bound view, a
 * TextView. bind does no child lookup. It casts the root and stores it in both rootView and
 * hintTitle, so the two fields refer to one view.
 */
package com.brirolin.module.device.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.brirolin.module.device.call.R;

public final class LayoutDefinitionBottomItemBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final TextView rootView;

  @androidx.annotation.NonNull
  public final TextView hintTitle;

  public LayoutDefinitionBottomItemBinding(@androidx.annotation.NonNull TextView rootView,
      @androidx.annotation.NonNull TextView hintTitle) {
    this.rootView = rootView;
    this.hintTitle = hintTitle;
  }

  @Override
  @androidx.annotation.NonNull
  public TextView getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static LayoutDefinitionBottomItemBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static LayoutDefinitionBottomItemBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so bind receives the TextView root rather than the parent.
    View root = inflater.inflate(R.layout.layout_definition_bottom_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static LayoutDefinitionBottomItemBinding bind(@androidx.annotation.NonNull View rootView) {
    // With no child to look up, a null root is the only failure reported with a message. A root
    // that is not a TextView fails the cast with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView hintTitle = (TextView) rootView;

    return new LayoutDefinitionBottomItemBinding((TextView) rootView, hintTitle);
  }
}
