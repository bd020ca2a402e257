/*
 * Gives typed access to the dialog_avioctrl_launch layout: a close Button and a PtzControlView
 * inside a RelativeLayout root. inflate creates the layout and hands it to bind, which finds the
 * two children by ID and throws on the first missing one. The root itself fills a third field, so
 * two fields refer to one view.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.PtzControlView;
import com.tg.app.R;

public final class DialogAvioctrlLaunchBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button dialogClose;

  @NonNull
  public final PtzControlView dialogPtzview;

  @NonNull
  public final RelativeLayout rlDialogAvioctrl;

  public DialogAvioctrlLaunchBinding(@NonNull RelativeLayout rootView,
      @NonNull Button dialogClose, @NonNull PtzControlView dialogPtzview,
      @NonNull RelativeLayout rlDialogAvioctrl) {
    this.rootView = rootView;
    this.dialogClose = dialogClose;
    this.dialogPtzview = dialogPtzview;
    this.rlDialogAvioctrl = rlDialogAvioctrl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAvioctrlLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAvioctrlLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation; a true attachToParent with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.dialog_avioctrl_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAvioctrlLaunchBinding bind(@NonNull View rootView) {
    // findChildViewById searches only the views below rootView, so the root can never be returned
    // by an ID lookup; this is why rl_dialog_avioctrl is taken from rootView and not looked up.
    int id;
    missingId: {
      id = R.id.dialog_close;
      Button dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.dialog_ptzview;
      PtzControlView dialogPtzview = ViewBindings.findChildViewById(rootView, id);
      if (dialogPtzview == null) {
        break missingId;
      }

      // The root layout is itself the rl_dialog_avioctrl view.
      RelativeLayout rlDialogAvioctrl = (RelativeLayout) rootView;

      // rootView fills both the root and rlDialogAvioctrl, so getRoot() and rlDialogAvioctrl
      // return the same RelativeLayout; a root of any other type throws ClassCastException.
      return new DialogAvioctrlLaunchBinding((RelativeLayout) rootView, dialogClose, dialogPtzview,
          rlDialogAvioctrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
