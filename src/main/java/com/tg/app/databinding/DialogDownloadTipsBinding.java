/*
 * Gives typed access to the dialog_download_tips layout: a title and body AppCompatTextView plus
 * negative and positive TextViews under a ConstraintLayout root. inflate creates the layout and
 * hands it to bind, which resolves each child by ID and throws on the first that is absent. A
 * constructed binding therefore has all four fields non-null.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class DialogDownloadTipsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final TextView positiveButton;

  @NonNull
  public final AppCompatTextView title;

  public DialogDownloadTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView content, @NonNull TextView negativeButton,
      @NonNull TextView positiveButton, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.content = content;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens by hand after inflation, and only when requested, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_download_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadTipsBinding bind(@NonNull View rootView) {
    // The generic IDs content and title are searched only below rootView, so views with the same
    // IDs elsewhere in the window are never picked up.
    int id;
    missingId: {
      // id is reassigned before each lookup; order is content, negativeButton, positiveButton,
      // title, and the first miss ends the block.
      id = R.id.content;
      AppCompatTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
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

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other type throws ClassCastException after all four
      // lookups pass.
      return new DialogDownloadTipsBinding((ConstraintLayout) rootView, content, negativeButton,
          positiveButton, title);
    }
    // If only title is missing, id still equals R.id.title, so the message names that resource
    // even though the three buttons and content resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
