/*
 * Wraps the bottom-sheet pre-position add layout: a RelativeLayout root containing a background
 * RelativeLayout and a TextView. inflate funnels into bind, which checks rl_bkg and then text, and
 * either returns the holder or throws an exception naming the first absent id.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class LayoutBottomSheetPrePositionAddBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlBkg;

  @NonNull
  public final TextView text;

  public LayoutBottomSheetPrePositionAddBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlBkg, @NonNull TextView text) {
    this.rootView = rootView;
    this.rlBkg = rlBkg;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomSheetPrePositionAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomSheetPrePositionAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; attaching happens below and calls addView on parent,
    // so parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.layout_bottom_sheet_pre_position_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomSheetPrePositionAddBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.rl_bkg;
      RelativeLayout rlBkg = ViewBindings.findChildViewById(rootView, id);
      if (rlBkg == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout; any other root type fails with
      // ClassCastException rather than with the missing-view error.
      return new LayoutBottomSheetPrePositionAddBinding((RelativeLayout) rootView, rlBkg, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
