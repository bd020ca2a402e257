/*
 * Gives typed access to the number picker: cancel, title and confirm in a row over a WheelView of
 * numbers. Both inflate overloads end in bind. bind finds the four children in order, and the
 * first absent id aborts with its resource name. The binding only locates views; filling the wheel
 * and handling the buttons is left to its user.
 */
package com.ixdevex.icam.core.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.view.wheelview.WheelView;

import com.ixdevex.icam.core.widget.R;

/**
 * Binding for R.layout.layout_number_picker: a title between cancel and confirm, over the number wheel.
 */
public final class LayoutNumberPickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView confirm;

  /**
   * A com.tg.app.view.wheelview.WheelView; this binding sets neither its items nor its selection.
   */
  @NonNull
  public final WheelView numberOptions;

  public LayoutNumberPickerBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel, @NonNull TextView title, @NonNull TextView confirm, @NonNull WheelView numberOptions) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.title = title;
    this.confirm = confirm;
    this.numberOptions = numberOptions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNumberPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attach off, so the root keeps only the layout params from its own
    // XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNumberPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's root for bind; attachToParent
    // true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_number_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNumberPickerBinding bind(@NonNull View rootView) {
    int id;
    // Assigning id before each search means that, after a break, it identifies the first view not
    // found, and later lookups are skipped.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.numberOptions;
      // The generic return takes this variable's type, so a view with this id that is not this
      // WheelView class throws ClassCastException instead of counting as missing.
      WheelView numberOptions = ViewBindings.findChildViewById(rootView, id);
      if (numberOptions == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root must be a LinearLayout.
      return new LayoutNumberPickerBinding((LinearLayout) rootView, cancel, title, confirm, numberOptions);
    }
    // getResourceName gives the package-qualified name, for example one ending in
    // id/numberOptions, so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
