/*
 * Binds the dialog_video_record_type layout. inflate creates the view tree unattached and passes
 * its LinearLayout root to bind. bind requires exactly two children, the options list and the
 * cancel text, and builds the binding from them.
 */
package com.ixdevex.icam.feat.devicerecording.databinding;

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

import com.ixdevex.icam.feat.devicerecording.R;

/**
 * Holds typed references to the dialog_video_record_type views. Every field is set once in the constructor and
 * none may be null.
 */
public final class DialogVideoRecordTypeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView options;

  @NonNull
  public final TextView cancel;

  /**
   * Stores the three views and performs no check; bind is where a missing view is detected.
   */
  public DialogVideoRecordTypeBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView options, @NonNull TextView cancel) {
    this.rootView = rootView;
    this.options = options;
    this.cancel = cancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoRecordTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, so bind gets the layout's own root. With attachToParent true, the
   * root is added afterwards, and parent must then be non-null.
   */
  @NonNull
  public static DialogVideoRecordTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_video_record_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoRecordTypeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // If options is missing, the break leaves id as R.id.options and cancel is never looked up.
    missingId: {
      id = R.id.options;
      RecyclerView options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DialogVideoRecordTypeBinding((LinearLayout) rootView, options, cancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
