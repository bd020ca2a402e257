/*
 * Gives typed access to the radio picker dialog: a title, a RecyclerView of options and
 * negative/positive buttons. Inflation always goes through bind. bind looks up the four children
 * in order, and the first absent id ends the search with an exception naming it. The root must be
 * a LinearLayout.
 */
package com.ixdevex.icam.core.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.core.widget.R;

/**
 * Binding for R.layout.dialog_app_radio_picker: a title, the option list and two buttons.
 */
public final class DialogAppRadioPickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView title;

  /**
   * This binding sets no adapter or layout manager on the list; the code using it must supply both
   * before any options appear.
   */
  @NonNull
  public final RecyclerView radioRv;

  @NonNull
  public final TextView negative;

  @NonNull
  public final TextView positive;

  public DialogAppRadioPickerBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull RecyclerView radioRv, @NonNull TextView negative, @NonNull TextView positive) {
    this.rootView = rootView;
    this.title = title;
    this.radioRv = radioRv;
    this.negative = negative;
    this.positive = positive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppRadioPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, which is the only safe combination when no
    // parent is at hand.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppRadioPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params; it receives the view through addView below,
    // and only when asked to.
    View root = inflater.inflate(R.layout.dialog_app_radio_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppRadioPickerBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so after a break the id names exactly the view that was
    // not found.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.radioRv;
      // findChildViewById infers its return type from this variable, so a view with this id that
      // is not a RecyclerView throws ClassCastException here rather than yielding null.
      RecyclerView radioRv = ViewBindings.findChildViewById(rootView, id);
      if (radioRv == null) {
        break missingId;
      }

      id = R.id.negative;
      TextView negative = ViewBindings.findChildViewById(rootView, id);
      if (negative == null) {
        break missingId;
      }

      id = R.id.positive;
      TextView positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      return new DialogAppRadioPickerBinding((LinearLayout) rootView, title, radioRv, negative, positive);
    }
    // Looks up the readable name of the failed id, for example one ending in id/radioRv, for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
