/*
 * Gives typed access to the radio dialog: title, message, a RecyclerView of options, and
 * cancel/affirm buttons. Inflation always ends in bind. bind looks up the five children in a fixed
 * order and throws, naming the id, on the first one it cannot find. When all are present, it wraps
 * them with the LinearLayout root.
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
 * Binding for R.layout.layout_radio_dialog: title, message, the option list, cancel and affirm.
 */
public final class LayoutRadioDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView message;

  /**
   * This binding sets no adapter or layout manager on the RecyclerView, so it shows no options
   * until the caller provides both.
   */
  @NonNull
  public final RecyclerView optionsRv;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView affirm;

  public LayoutRadioDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView message, @NonNull RecyclerView optionsRv, @NonNull TextView cancel, @NonNull TextView affirm) {
    this.rootView = rootView;
    this.title = title;
    this.message = message;
    this.optionsRv = optionsRv;
    this.cancel = cancel;
    this.affirm = affirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRadioDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no parent-based layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRadioDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root for bind; attaching is done
    // by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_radio_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRadioDialogBinding bind(@NonNull View rootView) {
    int id;
    // Every break leaves this block with id still set to the lookup that failed, and the code
    // after the block reports it.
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

      id = R.id.optionsRv;
      // Typed through the declared variable, so a view with this id that is not a RecyclerView
      // throws ClassCastException rather than being reported as missing.
      RecyclerView optionsRv = ViewBindings.findChildViewById(rootView, id);
      if (optionsRv == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.affirm;
      TextView affirm = ViewBindings.findChildViewById(rootView, id);
      if (affirm == null) {
        break missingId;
      }

      // Reached only when all five views were found; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new LayoutRadioDialogBinding((LinearLayout) rootView, title, message, optionsRv, cancel, affirm);
    }
    // Resolves the id to a readable resource name so the exception says which of the five views
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
