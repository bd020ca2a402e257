/*
 * Holds typed references to the views of the dialog_feed layout: two PtzControlView controls and a
 * close image under a LinearLayout root. inflate inflates the layout, attaches it only on request,
 * and hands the root to bind. bind looks up the children in order, and the first one not found
 * stops it with a NullPointerException that carries the resource name of its id.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;
import com.zaldefen.view.PtzControlView;

/**
 * Typed view holder for R.layout.dialog_feed. Only bind builds it, and bind throws unless all
 * its child views are found.
 */
public final class DialogFeedBinding implements ViewBinding {
  /**
   * The root view, cast to LinearLayout by bind and returned by getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PtzControlView bottomSheetPtzControl;

  @NonNull
  public final ImageView close;

  @NonNull
  public final PtzControlView feedPtzControl;

  public DialogFeedBinding(@NonNull LinearLayout rootView, @NonNull PtzControlView bottomSheetPtzControl, @NonNull ImageView close, @NonNull PtzControlView feedPtzControl) {
    this.rootView = rootView;
    this.bottomSheetPtzControl = bottomSheetPtzControl;
    this.close = close;
    this.feedPtzControl = feedPtzControl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // The same as the three-argument inflate with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes false, so when attachToParent is true the root is added by hand, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.dialog_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedBinding bind(@NonNull View rootView) {
    // Set before each lookup, so it identifies whichever view was missing when the block is left.
    int id;
    // A break from this block skips the constructor and goes to the throw below.
    missingId: {
      id = R.id.bottom_sheet_ptz_control;
      PtzControlView bottomSheetPtzControl = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetPtzControl == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.feed_ptz_control;
      PtzControlView feedPtzControl = ViewBindings.findChildViewById(rootView, id);
      if (feedPtzControl == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding any other root type throws a
      // ClassCastException.
      return new DialogFeedBinding((LinearLayout) rootView, bottomSheetPtzControl, close, feedPtzControl);
    }
    // The id is turned into its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
