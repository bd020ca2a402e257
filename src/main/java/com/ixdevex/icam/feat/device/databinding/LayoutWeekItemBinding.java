/*
 * Gives typed access to the layout_week_item layout, a FrameLayout root with one ImageView and two
 * AppCompat text views. inflate inflates the layout and hands its root to bind. bind finds the
 * three children by id and either builds the binding or throws a NullPointerException naming the
 * first id it could not find.
 */
package com.ixdevex.icam.feat.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.feat.device.R;

public final class LayoutWeekItemBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to FrameLayout and returned by getRoot.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView dayLock;

  @NonNull
  public final AppCompatTextView dayOfMonth;

  @NonNull
  public final AppCompatTextView dayOfWeek;

  public LayoutWeekItemBinding(@NonNull FrameLayout root, @NonNull ImageView dayLock,
      @NonNull AppCompatTextView dayOfMonth, @NonNull AppCompatTextView dayOfWeek) {
    this.root = root;
    this.dayLock = dayLock;
    this.dayOfMonth = dayOfMonth;
    this.dayOfWeek = dayOfWeek;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutWeekItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWeekItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies the root's layout params. attachToParent true requires
    // it to be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.layout_week_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWeekItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    // The ids are checked as dayLock, dayOfMonth, dayOfWeek. If dayOfMonth is missing, dayOfWeek
    // is never looked up and the message names dayOfMonth.
    missingId: {
      id = R.id.dayLock;
      ImageView dayLock = ViewBindings.findChildViewById(rootView, id);
      if (dayLock == null) {
        break missingId;
      }

      id = R.id.dayOfMonth;
      AppCompatTextView dayOfMonth = ViewBindings.findChildViewById(rootView, id);
      if (dayOfMonth == null) {
        break missingId;
      }

      id = R.id.dayOfWeek;
      AppCompatTextView dayOfWeek = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeek == null) {
        break missingId;
      }

      // A root of any class other than FrameLayout fails this cast with ClassCastException.
      return new LayoutWeekItemBinding((FrameLayout) rootView, dayLock, dayOfMonth, dayOfWeek);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
