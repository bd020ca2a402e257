/*
 * Gives typed access to the slider picker dialog's eight views. Both inflate overloads end in
 * bind. bind checks each required child in a fixed order: title, message, pickValue, slider,
 * startValue, endValue, negative and positive. The first one missing aborts with its resource
 * name. If all are present, it wraps them around the LinearLayout root. Nothing here configures
 * the SeekBar or ties its position to the text views; that wiring is left to the code holding the
 * binding.
 */
package com.ixdevex.icam.core.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.core.widget.R;

/**
 * Binding for R.layout.dialog_app_slider_picker: title, message, the picked value, the slider with its two end values, and two buttons.
 */
public final class DialogAppSliderPickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView message;

  /**
   * A TextView only; this binding attaches no listener to the slider, so pickValue changes only
   * when the caller sets its text.
   */
  @NonNull
  public final TextView pickValue;

  /**
   * An android.widget.SeekBar, whose progress is an int that starts at 0; its range and listener
   * are not set here.
   */
  @NonNull
  public final SeekBar slider;

  /**
   * Separate TextViews for the two ends of the slider; the binding does not derive their text from
   * the SeekBar's range.
   */
  @NonNull
  public final TextView startValue;

  @NonNull
  public final TextView endValue;

  @NonNull
  public final TextView negative;

  @NonNull
  public final TextView positive;

  public DialogAppSliderPickerBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView message, @NonNull TextView pickValue, @NonNull SeekBar slider, @NonNull TextView startValue, @NonNull TextView endValue, @NonNull TextView negative, @NonNull TextView positive) {
    this.rootView = rootView;
    this.title = title;
    this.message = message;
    this.pickValue = pickValue;
    this.slider = slider;
    this.startValue = startValue;
    this.endValue = endValue;
    this.negative = negative;
    this.positive = positive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppSliderPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no parent-derived layout params and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppSliderPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root for bind; attaching happens
    // only through addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_app_slider_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppSliderPickerBinding bind(@NonNull View rootView) {
    int id;
    // Because id is assigned before each search, a break at any step leaves it on the first
    // missing view, and later views are not looked up.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.pickValue;
      TextView pickValue = ViewBindings.findChildViewById(rootView, id);
      if (pickValue == null) {
        break missingId;
      }

      id = R.id.slider;
      // The target type comes from this declaration, so a view with this id that is not a SeekBar
      // throws ClassCastException instead of being treated as missing.
      SeekBar slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.startValue;
      TextView startValue = ViewBindings.findChildViewById(rootView, id);
      if (startValue == null) {
        break missingId;
      }

      id = R.id.endValue;
      TextView endValue = ViewBindings.findChildViewById(rootView, id);
      if (endValue == null) {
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

      // Reached only after all eight lookups succeed; the root cast fails with ClassCastException
      // if the layout's root is not a LinearLayout.
      return new DialogAppSliderPickerBinding((LinearLayout) rootView, title, message, pickValue, slider, startValue, endValue, negative, positive);
    }
    // Converts the numeric id into its resource name so the exception message names the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
