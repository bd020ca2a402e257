/*
 * Binds a list item from layout_feed_copies_item that holds two TextViews, copiesText and number.
 * The inflate overloads inflate the layout and hand the root to bind. bind finds both children and
 * throws if either is absent.
 */
package com.ixdevex.icam.feat.device_feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.feat.device_feed.R;

public final class LayoutFeedCopiesItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView copiesText;

  @NonNull
  public final TextView number;

  public LayoutFeedCopiesItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView copiesText, @NonNull TextView number) {
    this.rootView = rootView;
    this.copiesText = copiesText;
    this.number = number;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeedCopiesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFeedCopiesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams; attachment happens in the next step, and
    // only when requested.
    View root = inflater.inflate(R.layout.layout_feed_copies_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeedCopiesItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // copiesText is checked before number, so if both are missing the exception names copiesText.
    missingId: {
      id = R.id.copiesText;
      TextView copiesText = ViewBindings.findChildViewById(rootView, id);
      if (copiesText == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // Both lookups succeeded here; the root must be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new LayoutFeedCopiesItemBinding((ConstraintLayout) rootView, copiesText, number);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
