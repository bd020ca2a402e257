/*
 * Holds typed references to the views of the drive_record_item layout, so callers need not look up
 * ids again. Both inflate overloads create the layout and pass its root to bind, which finds each
 * required child by id and hands it to the constructor. bind can also be called on a view that was
 * inflated elsewhere. Every field is final and set once, so one binding always describes one
 * inflated tree. If a required view cannot be found, bind throws instead of returning a partial
 * binding.
 */
package com.tg.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.car.R;

public final class DriveRecordItemBinding implements ViewBinding {
  /**
   * The layout's top-level container, which getRoot returns. bind casts the root view to this
   * type, so the layout's root must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View dividingLine;

  @NonNull
  public final TextView driveRecordItemDatetime;

  @NonNull
  public final TextView driveRecordItemEndAddress;

  @NonNull
  public final TextView driveRecordItemEndTime;

  @NonNull
  public final View driveRecordItemLeftLine;

  @NonNull
  public final TextView driveRecordItemStartAddress;

  @NonNull
  public final TextView driveRecordItemStartTime;

  @NonNull
  public final View view;

  @NonNull
  public final View view2;

  public DriveRecordItemBinding(@NonNull ConstraintLayout rootView, @NonNull View dividingLine,
      @NonNull TextView driveRecordItemDatetime, @NonNull TextView driveRecordItemEndAddress,
      @NonNull TextView driveRecordItemEndTime, @NonNull View driveRecordItemLeftLine,
      @NonNull TextView driveRecordItemStartAddress, @NonNull TextView driveRecordItemStartTime,
      @NonNull View view, @NonNull View view2) {
    this.rootView = rootView;
    this.dividingLine = dividingLine;
    this.driveRecordItemDatetime = driveRecordItemDatetime;
    this.driveRecordItemEndAddress = driveRecordItemEndAddress;
    this.driveRecordItemEndTime = driveRecordItemEndTime;
    this.driveRecordItemLeftLine = driveRecordItemLeftLine;
    this.driveRecordItemStartAddress = driveRecordItemStartAddress;
    this.driveRecordItemStartTime = driveRecordItemStartTime;
    this.view = view;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DriveRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DriveRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind runs on the detached root, while parent still
    // supplies the layout params. Attaching is done by hand below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.drive_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DriveRecordItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching, and a failed lookup breaks out of this
    // labelled block. id then holds the first missing view's id, which the code after the block
    // reports. Lookups follow the order of the constructor's arguments.
    missingId: {
      id = R.id.dividing_line;
      View dividingLine = ViewBindings.findChildViewById(rootView, id);
      if (dividingLine == null) {
        break missingId;
      }

      id = R.id.drive_record_item_datetime;
      TextView driveRecordItemDatetime = ViewBindings.findChildViewById(rootView, id);
      if (driveRecordItemDatetime == null) {
        break missingId;
      }

      id = R.id.drive_record_item_end_address;
      TextView driveRecordItemEndAddress = ViewBindings.findChildViewById(rootView, id);
      if (driveRecordItemEndAddress == null) {
        break missingId;
      }

      id = R.id.drive_record_item_end_time;
      TextView driveRecordItemEndTime = ViewBindings.findChildViewById(rootView, id);
      if (driveRecordItemEndTime == null) {
        break missingId;
      }

      id = R.id.drive_record_item_left_line;
      View driveRecordItemLeftLine = ViewBindings.findChildViewById(rootView, id);
      if (driveRecordItemLeftLine == null) {
        break missingId;
      }

      id = R.id.drive_record_item_start_address;
      TextView driveRecordItemStartAddress = ViewBindings.findChildViewById(rootView, id);
      if (driveRecordItemStartAddress == null) {
        break missingId;
      }

      id = R.id.drive_record_item_start_time;
      TextView driveRecordItemStartTime = ViewBindings.findChildViewById(rootView, id);
      if (driveRecordItemStartTime == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // Reached only when all nine child views were found. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new DriveRecordItemBinding((ConstraintLayout) rootView, dividingLine,
          driveRecordItemDatetime, driveRecordItemEndAddress, driveRecordItemEndTime,
          driveRecordItemLeftLine, driveRecordItemStartAddress, driveRecordItemStartTime, view,
          view2);
    }
    // Turns the numeric id into a resource name of the form package:id/entry, so the message names
    // the view. For example, a layout lacking view2 fails here after the eight earlier lookups
    // succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
