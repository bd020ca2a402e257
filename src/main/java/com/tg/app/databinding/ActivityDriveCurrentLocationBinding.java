/*
 * Gives typed access to the drive current-location screen: a back button, a WebView, and a
 * microphone area holding a RecordAudioView and a BreathingLightView, all under a ConstraintLayout
 * root. inflate builds the tree from R.layout.activity_drive_current_location, can add it to a
 * parent, and passes the root to bind. bind finds the five children in order, throws on the first
 * one that is absent, and otherwise builds the binding with the root cast to ConstraintLayout.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.BreathingLightView;
import com.zaldefen.view.RecordAudioView;
import com.tg.app.R;

public final class ActivityDriveCurrentLocationBinding implements ViewBinding {
  /**
   * The layout's top element, as returned by getRoot; bind requires it to be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button backToolbar;

  @NonNull
  public final RecordAudioView btnCameraLiveSpeaking;

  @NonNull
  public final BreathingLightView cameraLiveLightView;

  @NonNull
  public final WebView driveRecordLocationWebview;

  @NonNull
  public final RelativeLayout relCameraLiveMicphone;

  /**
   * Only assigns the references and does no checks; bind is the path that guarantees none of them
   * is null.
   */
  public ActivityDriveCurrentLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backToolbar, @NonNull RecordAudioView btnCameraLiveSpeaking,
      @NonNull BreathingLightView cameraLiveLightView,
      @NonNull WebView driveRecordLocationWebview,
      @NonNull RelativeLayout relCameraLiveMicphone) {
    this.rootView = rootView;
    this.backToolbar = backToolbar;
    this.btnCameraLiveSpeaking = btnCameraLiveSpeaking;
    this.cameraLiveLightView = cameraLiveLightView;
    this.driveRecordLocationWebview = driveRecordLocationWebview;
    this.relCameraLiveMicphone = relCameraLiveMicphone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDriveCurrentLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params; the caller is expected to add it, for
    // example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDriveCurrentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind gets this layout's root rather than parent; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_drive_current_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDriveCurrentLocationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of this labelled block with id still holding the id
    // that failed, so the exception below can name it.
    missingId: {
      // The order here decides which id is reported when several views are absent: only the first
      // in this sequence.
      id = R.id.back_toolbar;
      Button backToolbar = ViewBindings.findChildViewById(rootView, id);
      if (backToolbar == null) {
        break missingId;
      }

      id = R.id.btn_camera_live_speaking;
      RecordAudioView btnCameraLiveSpeaking = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraLiveSpeaking == null) {
        break missingId;
      }

      id = R.id.camera_live_light_view;
      BreathingLightView cameraLiveLightView = ViewBindings.findChildViewById(rootView, id);
      if (cameraLiveLightView == null) {
        break missingId;
      }

      id = R.id.drive_record_location_webview;
      WebView driveRecordLocationWebview = ViewBindings.findChildViewById(rootView, id);
      if (driveRecordLocationWebview == null) {
        break missingId;
      }

      id = R.id.rel_camera_live_micphone;
      RelativeLayout relCameraLiveMicphone = ViewBindings.findChildViewById(rootView, id);
      if (relCameraLiveMicphone == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root handed to bind is not a ConstraintLayout.
      return new ActivityDriveCurrentLocationBinding((ConstraintLayout) rootView, backToolbar,
          btnCameraLiveSpeaking, cameraLiveLightView, driveRecordLocationWebview,
          relCameraLiveMicphone);
    }
    // Converts the id into its resource name so the message names the missing view instead of a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
