/*
 * Gives typed access to the views of the map_drive_record_item layout, whose root is a CardView.
 * inflate creates the layout and passes its root to bind. bind resolves each of the nine required
 * children by id, stops at the first one that is absent, and either builds the binding or throws
 * with that view's resource name. The fields are final and point into a single inflated tree.
 */
package com.tg.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.car.R;

public final class MapDriveRecordItemBinding implements ViewBinding {
  /**
   * The card that forms the layout root and that getRoot returns. bind casts the root to CardView,
   * so the layout must keep a CardView at its top.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView carDriveDistance;

  @NonNull
  public final TextView carDriveLongtime;

  @NonNull
  public final TextView driveRecordItemEndAddress;

  @NonNull
  public final View driveRecordItemLeftLine;

  @NonNull
  public final TextView driveRecordItemStartAddress;

  @NonNull
  public final TextView driveTime;

  /**
   * A container rather than a TextView. The view found under the timeAndSpeed id must really be a
   * LinearLayout, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout timeAndSpeed;

  @NonNull
  public final View view;

  @NonNull
  public final View view2;

  public MapDriveRecordItemBinding(@NonNull CardView rootView,
      @NonNull TextView carDriveDistance, @NonNull TextView carDriveLongtime,
      @NonNull TextView driveRecordItemEndAddress, @NonNull View driveRecordItemLeftLine,
      @NonNull TextView driveRecordItemStartAddress, @NonNull TextView driveTime,
      @NonNull LinearLayout timeAndSpeed, @NonNull View view, @NonNull View view2) {
    this.rootView = rootView;
    this.carDriveDistance = carDriveDistance;
    this.carDriveLongtime = carDriveLongtime;
    this.driveRecordItemEndAddress = driveRecordItemEndAddress;
    this.driveRecordItemLeftLine = driveRecordItemLeftLine;
    this.driveRecordItemStartAddress = driveRecordItemStartAddress;
    this.driveTime = driveTime;
    this.timeAndSpeed = timeAndSpeed;
    this.view = view;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MapDriveRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated card gets no layout params from one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapDriveRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so bind works on the card itself rather than on the
    // parent. A requested attach happens by hand next, which needs a non-null parent.
    View root = inflater.inflate(R.layout.map_drive_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapDriveRecordItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block works as an early exit. id is updated before each lookup, so after any
    // break it names the view that was not found, and the throw below reports that view.
    missingId: {
      id = R.id.car_drive_distance;
      TextView carDriveDistance = ViewBindings.findChildViewById(rootView, id);
      if (carDriveDistance == null) {
        break missingId;
      }

      id = R.id.car_drive_longtime;
      TextView carDriveLongtime = ViewBindings.findChildViewById(rootView, id);
      if (carDriveLongtime == null) {
        break missingId;
      }

      id = R.id.drive_record_item_end_address;
      TextView driveRecordItemEndAddress = ViewBindings.findChildViewById(rootView, id);
      if (driveRecordItemEndAddress == null) {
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

      id = R.id.drive_time;
      TextView driveTime = ViewBindings.findChildViewById(rootView, id);
      if (driveTime == null) {
        break missingId;
      }

      id = R.id.timeAndSpeed;
      LinearLayout timeAndSpeed = ViewBindings.findChildViewById(rootView, id);
      if (timeAndSpeed == null) {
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

      // Only reachable after every lookup returned a view. Casting rootView to CardView fails if
      // the layout root is of another type.
      return new MapDriveRecordItemBinding((CardView) rootView, carDriveDistance, carDriveLongtime,
          driveRecordItemEndAddress, driveRecordItemLeftLine, driveRecordItemStartAddress,
          driveTime, timeAndSpeed, view, view2);
    }
    // getResourceName converts the integer id into a readable package:id/entry name for the
    // exception text, for example the name of drive_time if that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
