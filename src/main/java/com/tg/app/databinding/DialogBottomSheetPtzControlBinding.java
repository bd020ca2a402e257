/*
 * Gives typed access to the dialog_bottom_sheet_ptz_control layout: a PtzControlView and a close
 * ImageView under a ConstraintLayout root. inflate creates the layout and passes it to bind, which
 * resolves both children by ID in that order and throws if either is absent. A returned binding
 * therefore always has both references non-null.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.PtzControlView;
import com.tg.app.R;

public final class DialogBottomSheetPtzControlBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PtzControlView bottomSheetPtzControl;

  @NonNull
  public final ImageView btnDialogPtzControlClose;

  public DialogBottomSheetPtzControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull PtzControlView bottomSheetPtzControl,
      @NonNull ImageView btnDialogPtzControlClose) {
    this.rootView = rootView;
    this.bottomSheetPtzControl = bottomSheetPtzControl;
    this.btnDialogPtzControlClose = btnDialogPtzControlClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetPtzControlBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached, with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSheetPtzControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach; the root is added to parent only when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_bottom_sheet_ptz_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetPtzControlBinding bind(@NonNull View rootView) {
    // id holds whichever lookup was attempted last, so a break reports that one; the control is
    // checked before the close button.
    int id;
    missingId: {
      id = R.id.bottom_sheet_ptz_control;
      PtzControlView bottomSheetPtzControl = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetPtzControl == null) {
        break missingId;
      }

      id = R.id.btn_dialog_ptz_control_close;
      ImageView btnDialogPtzControlClose = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogPtzControlClose == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, or a ClassCastException is thrown after both
      // lookups succeed.
      return new DialogBottomSheetPtzControlBinding((ConstraintLayout) rootView,
          bottomSheetPtzControl, btnDialogPtzControlClose);
    }
    // If only the close button is missing, id is R.id.btn_dialog_ptz_control_close, and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
