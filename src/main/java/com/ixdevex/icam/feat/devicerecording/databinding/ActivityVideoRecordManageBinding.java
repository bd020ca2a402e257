/*
 * Binds the activity_video_record_manage layout to typed fields. inflate builds the view tree
 * without attaching it and passes the root to bind. bind finds ten children by id and hands them,
 * with the root, to the constructor. The memory, error-state and resolution views are all
 * required, so a layout that lacks any one of them fails at bind time rather than later, at first
 * use.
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
 * Holds typed references to the activity_video_record_manage views. Every field is set once in the constructor and
 * none may be null.
 */
public final class ActivityVideoRecordManageBinding implements ViewBinding {
  /**
   * The layout's outer LinearLayout: the view bind receives as its argument and the one getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout sdMemoryDescription;

  @NonNull
  public final LinearLayout totalMemory;

  @NonNull
  public final TextView totalSize;

  @NonNull
  public final LinearLayout availableMemory;

  @NonNull
  public final TextView freeSize;

  @NonNull
  public final LinearLayout sdErrorState;

  @NonNull
  public final TextView errorStateTitle;

  @NonNull
  public final TextView errorStateDesc;

  @NonNull
  public final RecyclerView resolutionOptions;

  @NonNull
  public final TextView diskFormatting;

  /**
   * Only stores the given views and looks nothing up; bind is the path that checks each one exists
   * before calling this.
   */
  public ActivityVideoRecordManageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout sdMemoryDescription, @NonNull LinearLayout totalMemory, @NonNull TextView totalSize, @NonNull LinearLayout availableMemory, @NonNull TextView freeSize, @NonNull LinearLayout sdErrorState, @NonNull TextView errorStateTitle, @NonNull TextView errorStateDesc, @NonNull RecyclerView resolutionOptions, @NonNull TextView diskFormatting) {
    this.rootView = rootView;
    this.sdMemoryDescription = sdMemoryDescription;
    this.totalMemory = totalMemory;
    this.totalSize = totalSize;
    this.availableMemory = availableMemory;
    this.freeSize = freeSize;
    this.sdErrorState = sdErrorState;
    this.errorStateTitle = errorStateTitle;
    this.errorStateDesc = errorStateDesc;
    this.resolutionOptions = resolutionOptions;
    this.diskFormatting = diskFormatting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with no parent and no attach, so no container supplies layout params for the
   * root.
   */
  @NonNull
  public static ActivityVideoRecordManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so it returns the layout root itself and bind gets
   * the right view; attaching is then done by addView. A non-null parent still lets the inflater
   * build layout params for the root. With attachToParent true, parent must be non-null, because a
   * null parent throws at addView.
   */
  @NonNull
  public static ActivityVideoRecordManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video_record_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoRecordManageBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Each break exits this block with id still set to the lookup that failed; the return is
    // reached only when all ten finds succeed.
    missingId: {
      id = R.id.sd_memory_description;
      LinearLayout sdMemoryDescription = ViewBindings.findChildViewById(rootView, id);
      if (sdMemoryDescription == null) {
        break missingId;
      }

      id = R.id.total_memory;
      LinearLayout totalMemory = ViewBindings.findChildViewById(rootView, id);
      if (totalMemory == null) {
        break missingId;
      }

      id = R.id.total_size;
      TextView totalSize = ViewBindings.findChildViewById(rootView, id);
      if (totalSize == null) {
        break missingId;
      }

      id = R.id.available_memory;
      LinearLayout availableMemory = ViewBindings.findChildViewById(rootView, id);
      if (availableMemory == null) {
        break missingId;
      }

      id = R.id.free_size;
      TextView freeSize = ViewBindings.findChildViewById(rootView, id);
      if (freeSize == null) {
        break missingId;
      }

      id = R.id.sd_error_state;
      LinearLayout sdErrorState = ViewBindings.findChildViewById(rootView, id);
      if (sdErrorState == null) {
        break missingId;
      }

      id = R.id.error_state_title;
      TextView errorStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorStateTitle == null) {
        break missingId;
      }

      id = R.id.error_state_desc;
      TextView errorStateDesc = ViewBindings.findChildViewById(rootView, id);
      if (errorStateDesc == null) {
        break missingId;
      }

      id = R.id.resolution_options;
      RecyclerView resolutionOptions = ViewBindings.findChildViewById(rootView, id);
      if (resolutionOptions == null) {
        break missingId;
      }

      id = R.id.disk_formatting;
      TextView diskFormatting = ViewBindings.findChildViewById(rootView, id);
      if (diskFormatting == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a LinearLayout.
      return new ActivityVideoRecordManageBinding((LinearLayout) rootView, sdMemoryDescription, totalMemory, totalSize, availableMemory, freeSize, sdErrorState, errorStateTitle, errorStateDesc, resolutionOptions, diskFormatting);
    }
    // Turns the numeric id into its full resource name for the message; for example, if free_size
    // is absent, the text ends in id/free_size.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
