/*
 * Wraps the record-mode layout: bind finds a list and a toolbar beneath the root and builds the
 * holder from them, and the inflate overloads inflate the layout first and then delegate to bind.
 * A view that is not found ends in an exception naming its resource ID.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityRecordModeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ListView recordMode;

  @NonNull
  public final View toolbar;

  public ActivityRecordModeBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView recordMode, @NonNull View toolbar) {
    this.rootView = rootView;
    this.recordMode = recordMode;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root proper layout params;
    // attachment, when requested, needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_record_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordModeBinding bind(@NonNull View rootView) {
    int id;
    // The record_mode lookup runs before the toolbar lookup, so it is reported first when both are
    // missing.
    missingId: {
      id = R.id.record_mode;
      ListView recordMode = ViewBindings.findChildViewById(rootView, id);
      if (recordMode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after both lookups return views; the root must be a RelativeLayout for the
      // cast.
      return new ActivityRecordModeBinding((RelativeLayout) rootView, recordMode, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
