/*
 * Gives typed access to the app alert dialog's views. Both inflate overloads inflate the layout
 * without attaching it, optionally add it to the parent, and then call bind. bind checks the four
 * required children in order, and a missing one aborts with that id's resource name. The checks
 * are the same as the bottom alert's, minus the notPrompt view.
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

import com.ixdevex.icam.core.widget.R;

/**
 * Binding for R.layout.dialog_app_alert: title, message and two buttons.
 */
public final class DialogAppAlertBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final TextView positiveButton;

  public DialogAppAlertBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView message, @NonNull TextView negativeButton, @NonNull TextView positiveButton) {
    this.rootView = rootView;
    this.title = title;
    this.message = message;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params come only from the layout file.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the root itself, which bind needs; a true
    // attachToParent with a null parent throws in addView.
    View root = inflater.inflate(R.layout.dialog_app_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppAlertBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block stands in for a chain of nested ifs: any break skips the constructor and
    // falls through to the throw below, with id still holding the failed lookup.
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

      id = R.id.negativeButton;
      TextView negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      TextView positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast requires a LinearLayout root, else
      // ClassCastException.
      return new DialogAppAlertBinding((LinearLayout) rootView, title, message, negativeButton, positiveButton);
    }
    // Resolves the id to its resource name so that the exception says which view was missing
    // rather than giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
