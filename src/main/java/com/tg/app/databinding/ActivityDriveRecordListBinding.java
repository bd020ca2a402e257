/*
 * Binds the drive-record list screen's layout to typed fields, so callers can reach its toolbar
 * button, labels, record list, web view and placeholder panels without repeated lookups. A caller
 * either uses an inflate overload, which builds the view tree from the layout resource and passes
 * it to bind, or hands an existing tree straight to bind. bind resolves every child by ID and
 * throws on the first absent one, naming it, so a constructed binding holds no null field. An
 * instance only keeps these references and has no other state.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityDriveRecordListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageButton backToolbar;

  @NonNull
  public final TextView btnOpenServe;

  @NonNull
  public final TextView currentLocation;

  @NonNull
  public final TextView driveRecord;

  @NonNull
  public final RecyclerView driveRecordList;

  @NonNull
  public final WebView driveRecordLocationWebview;

  @NonNull
  public final RelativeLayout drivingTrack;

  @NonNull
  public final LinearLayout linearlayout;

  @NonNull
  public final LinearLayout noDrivingTrackLinearlayout;

  @NonNull
  public final LinearLayout noServeLinearlayout;

  /**
   * Refers to the same object as rootLayout, because bind casts the root view for both constructor
   * arguments.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  /**
   * Stores the references as given and does no lookup or null check, so the guarantee that every
   * field is present comes from bind, not from here.
   */
  public ActivityDriveRecordListBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageButton backToolbar, @NonNull TextView btnOpenServe,
      @NonNull TextView currentLocation, @NonNull TextView driveRecord,
      @NonNull RecyclerView driveRecordList, @NonNull WebView driveRecordLocationWebview,
      @NonNull RelativeLayout drivingTrack, @NonNull LinearLayout linearlayout,
      @NonNull LinearLayout noDrivingTrackLinearlayout, @NonNull LinearLayout noServeLinearlayout,
      @NonNull RelativeLayout parentLayout) {
    this.rootLayout = rootLayout;
    this.backToolbar = backToolbar;
    this.btnOpenServe = btnOpenServe;
    this.currentLocation = currentLocation;
    this.driveRecord = driveRecord;
    this.driveRecordList = driveRecordList;
    this.driveRecordLocationWebview = driveRecordLocationWebview;
    this.drivingTrack = drivingTrack;
    this.linearlayout = linearlayout;
    this.noDrivingTrackLinearlayout = noDrivingTrackLinearlayout;
    this.noServeLinearlayout = noServeLinearlayout;
    this.parentLayout = parentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityDriveRecordListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params derived from a parent container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDriveRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, and attaching is
    // left to the next step. When attachToParent is true the parent must be non-null, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_drive_record_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added, so a missing child throws only once the root is
    // already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityDriveRecordListBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so when a lookup returns null and breaks out, id still
    // holds the ID of the view that was missing, for the error message.
    int id;
    // The labeled block gives every failed lookup one exit: a break skips the constructor and
    // falls through to the throw. Lookups run in a fixed order, so only the first missing ID is
    // reported. For example, if driving_track and linearlayout are both absent, the message names
    // driving_track.
    missingId: {
      id = R.id.back_toolbar;
      ImageButton backToolbar = ViewBindings.findChildViewById(rootView, id);
      if (backToolbar == null) {
        break missingId;
      }

      id = R.id.btn_open_serve;
      TextView btnOpenServe = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenServe == null) {
        break missingId;
      }

      id = R.id.current_location;
      TextView currentLocation = ViewBindings.findChildViewById(rootView, id);
      if (currentLocation == null) {
        break missingId;
      }

      id = R.id.drive_record;
      TextView driveRecord = ViewBindings.findChildViewById(rootView, id);
      if (driveRecord == null) {
        break missingId;
      }

      id = R.id.drive_record_list;
      RecyclerView driveRecordList = ViewBindings.findChildViewById(rootView, id);
      if (driveRecordList == null) {
        break missingId;
      }

      id = R.id.drive_record_location_webview;
      WebView driveRecordLocationWebview = ViewBindings.findChildViewById(rootView, id);
      if (driveRecordLocationWebview == null) {
        break missingId;
      }

      id = R.id.driving_track;
      RelativeLayout drivingTrack = ViewBindings.findChildViewById(rootView, id);
      if (drivingTrack == null) {
        break missingId;
      }

      id = R.id.linearlayout;
      LinearLayout linearlayout = ViewBindings.findChildViewById(rootView, id);
      if (linearlayout == null) {
        break missingId;
      }

      id = R.id.no_driving_track_linearlayout;
      LinearLayout noDrivingTrackLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (noDrivingTrackLinearlayout == null) {
        break missingId;
      }

      id = R.id.no_serve_linearlayout;
      LinearLayout noServeLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (noServeLinearlayout == null) {
        break missingId;
      }

      // The root comes from casting rootView rather than from a lookup, so a root that is not a
      // RelativeLayout throws ClassCastException here, after all ten child lookups have passed.
      RelativeLayout parentLayout = (RelativeLayout) rootView;

      return new ActivityDriveRecordListBinding((RelativeLayout) rootView, backToolbar,
          btnOpenServe, currentLocation, driveRecord, driveRecordList, driveRecordLocationWebview,
          drivingTrack, linearlayout, noDrivingTrackLinearlayout, noServeLinearlayout,
          parentLayout);
    }
    // Turns the numeric ID into its full resource name for the message, and throws
    // Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
