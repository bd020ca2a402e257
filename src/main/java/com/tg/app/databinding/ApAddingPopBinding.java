/*
 * Binds the ap_adding_pop layout to typed fields: a title, content text, a close text view, a
 * circular progress bar and an inner RelativeLayout. inflate builds the tree and passes the root
 * to bind. bind finds the five children by ID and builds the holder only if all are present.
 * Otherwise it throws a NullPointerException naming the first ID not found.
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
import com.tg.app.view.CustomCircleProgressBar;

public final class ApAddingPopBinding implements ViewBinding {
  /**
   * Layout root, cast to RelativeLayout in bind once every child lookup has succeeded.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView apAddingContent;

  @NonNull
  public final TextView apAddingTitle;

  /**
   * A TextView, not a Button. Any click behavior has to be attached by the caller.
   */
  @NonNull
  public final TextView asClose;

  /**
   * Must be a CustomCircleProgressBar or subclass; any other view type under this ID makes the
   * typed assignment in bind throw ClassCastException.
   */
  @NonNull
  public final CustomCircleProgressBar doorbellLoading;

  /**
   * A child found by the relative ID, not the root itself, even though both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout relative;

  public ApAddingPopBinding(@NonNull RelativeLayout rootView, @NonNull TextView apAddingContent,
      @NonNull TextView apAddingTitle, @NonNull TextView asClose,
      @NonNull CustomCircleProgressBar doorbellLoading, @NonNull RelativeLayout relative) {
    this.rootView = rootView;
    this.apAddingContent = apAddingContent;
    this.apAddingTitle = apAddingTitle;
    this.asClose = asClose;
    this.doorbellLoading = doorbellLoading;
    this.relative = relative;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApAddingPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApAddingPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout params during inflation. Attaching happens in the
    // next step, and only when asked.
    View root = inflater.inflate(R.layout.ap_adding_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApAddingPopBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves id at the missing ID and breaks out; e.g. without as_close, the
    // message names as_close, and the progress bar and relative views are never looked up.
    missingId: {
      id = R.id.ap_adding_content;
      TextView apAddingContent = ViewBindings.findChildViewById(rootView, id);
      if (apAddingContent == null) {
        break missingId;
      }

      id = R.id.ap_adding_title;
      TextView apAddingTitle = ViewBindings.findChildViewById(rootView, id);
      if (apAddingTitle == null) {
        break missingId;
      }

      id = R.id.as_close;
      TextView asClose = ViewBindings.findChildViewById(rootView, id);
      if (asClose == null) {
        break missingId;
      }

      id = R.id.doorbell_loading;
      CustomCircleProgressBar doorbellLoading = ViewBindings.findChildViewById(rootView, id);
      if (doorbellLoading == null) {
        break missingId;
      }

      id = R.id.relative;
      RelativeLayout relative = ViewBindings.findChildViewById(rootView, id);
      if (relative == null) {
        break missingId;
      }

      return new ApAddingPopBinding((RelativeLayout) rootView, apAddingContent, apAddingTitle,
          asClose, doorbellLoading, relative);
    }
    // getResourceName gives the textual name of the missing ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
