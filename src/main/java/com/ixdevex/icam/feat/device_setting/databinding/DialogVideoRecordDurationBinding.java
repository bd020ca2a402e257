/*
 * Wraps the dialog_video_record_duration layout in a binding: a LinearLayout root and one required
 * RecyclerView, duration_list, which bind finds under the root; without it bind throws a
 * NullPointerException naming that id.
 */
package com.ixdevex.icam.feat.device_setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.feat.device_setting.R;

/**
 * Holds typed references to the dialog_video_record_duration views. Every field is set once in the constructor and
 * none may be null.
 */
public final class DialogVideoRecordDurationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView durationList;

  /**
   * Stores both views unchecked; only bind verifies that duration_list exists.
   */
  public DialogVideoRecordDurationBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView durationList) {
    this.rootView = rootView;
    this.durationList = durationList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoRecordDurationBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoRecordDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching. The addView below does that instead, and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_video_record_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoRecordDurationBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.duration_list;
      // A view of another type under duration_list makes the cast on assignment throw
      // ClassCastException.
      RecyclerView durationList = ViewBindings.findChildViewById(rootView, id);
      if (durationList == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DialogVideoRecordDurationBinding((LinearLayout) rootView, durationList);
    }
    // With a single lookup, reaching here always means duration_list was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
