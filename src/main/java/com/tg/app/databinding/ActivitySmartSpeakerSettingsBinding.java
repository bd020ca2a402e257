/*
 * Binds the activity_smart_speaker_settings layout's RecyclerView and toolbar to a holder rooted
 * at a RelativeLayout. inflate creates the tree and passes it to bind. bind requires both children
 * and throws NullPointerException naming the first one it cannot find.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivitySmartSpeakerSettingsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The view under bottom_sheet must be a RecyclerView; a view of another class fails the
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final RecyclerView bottomSheet;

  /**
   * Plain View, so any class under the toolbar ID passes.
   */
  @NonNull
  public final View toolbar;

  public ActivitySmartSpeakerSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView bottomSheet, @NonNull View toolbar) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmartSpeakerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmartSpeakerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attaching to the branch below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_smart_speaker_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmartSpeakerSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_sheet;
      RecyclerView bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root must be a RelativeLayout or this cast
      // fails.
      return new ActivitySmartSpeakerSettingsBinding((RelativeLayout) rootView, bottomSheet,
          toolbar);
    }
    // If bottom_sheet exists but toolbar does not, id equals R.id.toolbar and the message names
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
