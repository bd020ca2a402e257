/*
 * Binds the camera player layout's views to typed final fields, so callers can use them without
 * doing their own id lookups. Callers either inflate the layout with one of the two inflate
 * methods or pass an already inflated root to bind. Both paths end in bind, which looks up each
 * required child by id in a fixed order and passes them all to the constructor. If any required
 * child is missing, bind throws instead of returning a partly filled binding. Apart from these
 * view references the binding keeps no state.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.PlayerTopInfoView;
import com.zaldefen.view.SolarBatteryView;
import com.zaldefen.view.TGFocusingView;
import com.tg.app.R;
import com.tg.app.view.CameraBatteryStatusView;
import com.tg.app.view.CameraPlayerPlayBackControlView;
import com.tg.app.view.CameraPlayerPtzView;
import com.tg.app.view.CameraPlayerStatusView;
import com.tg.app.view.CameraPlayerToolbarView;
import com.tg.app.view.SimServicePayBanner;
import com.tg.app.widget.ZoomView;

/**
 * Every field refers to a view inside one inflated tree, and the binding only holds these
 * references. Which views are shown, hidden or updated is decided by the code that uses the
 * binding.
 */
public final class LayoutCameraPlayerViewBinding implements ViewBinding {
    /**
     * Top of the inflated tree and the value getRoot returns. When the binding is built by bind,
     * this is the same object as playerView.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CameraBatteryStatusView cameraPlayerBatteryStatusLaytout;

    @NonNull
    public final FrameLayout cameraPlayerControlLayout;

    @NonNull
    public final TGFocusingView cameraPlayerFocus;

    @NonNull
    public final CameraPlayerPlayBackControlView cameraPlayerPlaybackControl;

    @NonNull
    public final CameraPlayerPtzView cameraPlayerPtz;

    @NonNull
    public final SolarBatteryView cameraPlayerSolarBattery;

    @NonNull
    public final CameraPlayerStatusView cameraPlayerStatus;

    @NonNull
    public final PlayerTopInfoView cameraPlayerTopInfo;

    @NonNull
    public final ZoomView cameraPlayerZoomview;

    @NonNull
    public final ImageView ivCameraPlayerThumbnail;

    @NonNull
    public final TextView livePlayerStatus;

    @NonNull
    public final LinearLayout llCameraPermission;

    @NonNull
    public final LinearLayout llCameraPlayerPlaybackTimeline;

    @NonNull
    public final LinearLayout llCameraPlayerRecordTime;

    @NonNull
    public final LinearLayout llCameraPlayerThumbnail;

    /**
     * Not looked up by id. bind fills it by casting the root view, so it and rootView refer to one
     * object.
     */
    @NonNull
    public final ConstraintLayout playerView;

    /**
     * bind looks up both lens buttons separately from rgCameraLenses and does not check that they
     * sit inside that group.
     */
    @NonNull
    public final RadioButton rbLensesFar;

    @NonNull
    public final RadioButton rbLensesNear;

    @NonNull
    public final CameraPlayerToolbarView relCameraPlayerToolbar;

    @NonNull
    public final RadioGroup rgCameraLenses;

    @NonNull
    public final SimServicePayBanner simBanner;

    @NonNull
    public final TextView tvCameraPlayerPlaybackTime;

    @NonNull
    public final TextView tvCameraPlayerRecordTime;

    @NonNull
    public final TextView tvCameraPlayerTimeline;

    @NonNull
    public final TextView tvCameraPlayerViewZoom;

    @NonNull
    public final TextView tvCameraPlayerWatchTime;

    @NonNull
    public final TextView tvZoom;

    @NonNull
    public final View viewCameraPlayerRecordStop;

    public LayoutCameraPlayerViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull CameraBatteryStatusView cameraPlayerBatteryStatusLaytout,
            @NonNull FrameLayout cameraPlayerControlLayout, @NonNull TGFocusingView cameraPlayerFocus,
            @NonNull CameraPlayerPlayBackControlView cameraPlayerPlaybackControl,
            @NonNull CameraPlayerPtzView cameraPlayerPtz, @NonNull SolarBatteryView cameraPlayerSolarBattery,
            @NonNull CameraPlayerStatusView cameraPlayerStatus, @NonNull PlayerTopInfoView cameraPlayerTopInfo,
            @NonNull ZoomView cameraPlayerZoomview, @NonNull ImageView ivCameraPlayerThumbnail,
            @NonNull TextView livePlayerStatus, @NonNull LinearLayout llCameraPermission,
            @NonNull LinearLayout llCameraPlayerPlaybackTimeline, @NonNull LinearLayout llCameraPlayerRecordTime,
            @NonNull LinearLayout llCameraPlayerThumbnail, @NonNull ConstraintLayout playerView,
            @NonNull RadioButton rbLensesFar, @NonNull RadioButton rbLensesNear,
            @NonNull CameraPlayerToolbarView relCameraPlayerToolbar, @NonNull RadioGroup rgCameraLenses,
            @NonNull SimServicePayBanner simBanner, @NonNull TextView tvCameraPlayerPlaybackTime,
            @NonNull TextView tvCameraPlayerRecordTime, @NonNull TextView tvCameraPlayerTimeline,
            @NonNull TextView tvCameraPlayerViewZoom, @NonNull TextView tvCameraPlayerWatchTime,
            @NonNull TextView tvZoom, @NonNull View viewCameraPlayerRecordStop) {
        this.rootView = rootView;
        this.cameraPlayerBatteryStatusLaytout = cameraPlayerBatteryStatusLaytout;
        this.cameraPlayerControlLayout = cameraPlayerControlLayout;
        this.cameraPlayerFocus = cameraPlayerFocus;
        this.cameraPlayerPlaybackControl = cameraPlayerPlaybackControl;
        this.cameraPlayerPtz = cameraPlayerPtz;
        this.cameraPlayerSolarBattery = cameraPlayerSolarBattery;
        this.cameraPlayerStatus = cameraPlayerStatus;
        this.cameraPlayerTopInfo = cameraPlayerTopInfo;
        this.cameraPlayerZoomview = cameraPlayerZoomview;
        this.ivCameraPlayerThumbnail = ivCameraPlayerThumbnail;
        this.livePlayerStatus = livePlayerStatus;
        this.llCameraPermission = llCameraPermission;
        this.llCameraPlayerPlaybackTimeline = llCameraPlayerPlaybackTimeline;
        this.llCameraPlayerRecordTime = llCameraPlayerRecordTime;
        this.llCameraPlayerThumbnail = llCameraPlayerThumbnail;
        this.playerView = playerView;
        this.rbLensesFar = rbLensesFar;
        this.rbLensesNear = rbLensesNear;
        this.relCameraPlayerToolbar = relCameraPlayerToolbar;
        this.rgCameraLenses = rgCameraLenses;
        this.simBanner = simBanner;
        this.tvCameraPlayerPlaybackTime = tvCameraPlayerPlaybackTime;
        this.tvCameraPlayerRecordTime = tvCameraPlayerRecordTime;
        this.tvCameraPlayerTimeline = tvCameraPlayerTimeline;
        this.tvCameraPlayerViewZoom = tvCameraPlayerViewZoom;
        this.tvCameraPlayerWatchTime = tvCameraPlayerWatchTime;
        this.tvZoom = tvZoom;
        this.viewCameraPlayerRecordStop = viewCameraPlayerRecordStop;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the constructor's rootView unchanged, so it is the same object every time.
        return rootView;
    }

    @NonNull
    public static LayoutCameraPlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params from a container and is not
        // attached; the caller must add getRoot() to a view tree itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCameraPlayerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflated with attachToRoot false, so the returned View is the layout's own root,
        // which bind needs in order to cast it. A non-null parent only supplies layout params
        // here, and attaching is done by hand just below.
        View root = inflater.inflate(R.layout.layout_camera_player_view, parent, false);
        // parent must be non-null whenever attachToParent is true, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is added to parent before bind runs, so if bind throws, the view stays attached
        // to parent.
        return bind(root);
    }

    @NonNull
    public static LayoutCameraPlayerViewBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so after a break it still holds the id of the first view
        // that was not found.
        int id;
        // Labeled block: each lookup either succeeds and falls through to the next, or breaks out
        // to the error code after the block. Only the return at the end of the block leaves bind
        // normally.
        missingId: {
            id = R.id.camera_player_battery_status_laytout;
            // findChildViewById is generic, so the result is cast to the declared type at this
            // assignment. A view that has this id but a different class throws ClassCastException
            // here instead of reaching the null check.
            CameraBatteryStatusView cameraPlayerBatteryStatusLaytout = ViewBindings.findChildViewById(rootView, id);
            if (cameraPlayerBatteryStatusLaytout == null) {
                break missingId;
            }

            id = R.id.camera_player_control_layout;
            FrameLayout cameraPlayerControlLayout = ViewBindings.findChildViewById(rootView, id);
            if (cameraPlayerControlLayout == null) {
                break missingId;
            }

            id = R.id.camera_player_focus;
            TGFocusingView cameraPlayerFocus = ViewBindings.findChildViewById(rootView, id);
            if (cameraPlayerFocus == null) {
                break missingId;
            }

            id = R.id.camera_player_playback_control;
            CameraPlayerPlayBackControlView cameraPlayerPlaybackControl = ViewBindings.findChildViewById(rootView, id);
            if (cameraPlayerPlaybackControl == null) {
                break missingId;
            }

            id = R.id.camera_player_ptz;
            CameraPlayerPtzView cameraPlayerPtz = ViewBindings.findChildViewById(rootView, id);
            if (cameraPlayerPtz == null) {
                break missingId;
            }

            id = R.id.camera_player_solar_battery;
            SolarBatteryView cameraPlayerSolarBattery = ViewBindings.findChildViewById(rootView, id);
            if (cameraPlayerSolarBattery == null) {
                break missingId;
            }

            id = R.id.camera_player_status;
            CameraPlayerStatusView cameraPlayerStatus = ViewBindings.findChildViewById(rootView, id);
            if (cameraPlayerStatus == null) {
                break missingId;
            }

            id = R.id.camera_player_top_info;
            PlayerTopInfoView cameraPlayerTopInfo = ViewBindings.findChildViewById(rootView, id);
            if (cameraPlayerTopInfo == null) {
                break missingId;
            }

            id = R.id.camera_player_zoomview;
            ZoomView cameraPlayerZoomview = ViewBindings.findChildViewById(rootView, id);
            if (cameraPlayerZoomview == null) {
                break missingId;
            }

            id = R.id.iv_camera_player_thumbnail;
            ImageView ivCameraPlayerThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (ivCameraPlayerThumbnail == null) {
                break missingId;
            }

            id = R.id.livePlayerStatus;
            TextView livePlayerStatus = ViewBindings.findChildViewById(rootView, id);
            if (livePlayerStatus == null) {
                break missingId;
            }

            id = R.id.ll_camera_permission;
            LinearLayout llCameraPermission = ViewBindings.findChildViewById(rootView, id);
            if (llCameraPermission == null) {
                break missingId;
            }

            id = R.id.ll_camera_player_playback_timeline;
            LinearLayout llCameraPlayerPlaybackTimeline = ViewBindings.findChildViewById(rootView, id);
            if (llCameraPlayerPlaybackTimeline == null) {
                break missingId;
            }

            id = R.id.ll_camera_player_record_time;
            LinearLayout llCameraPlayerRecordTime = ViewBindings.findChildViewById(rootView, id);
            if (llCameraPlayerRecordTime == null) {
                break missingId;
            }

            id = R.id.ll_camera_player_thumbnail;
            LinearLayout llCameraPlayerThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (llCameraPlayerThumbnail == null) {
                break missingId;
            }

            // The root itself serves as the player view, so it is cast instead of looked up. A
            // root that is not a ConstraintLayout throws ClassCastException here, after the
            // lookups above have already run.
            ConstraintLayout playerView = (ConstraintLayout) rootView;

            id = R.id.rb_lenses_far;
            RadioButton rbLensesFar = ViewBindings.findChildViewById(rootView, id);
            if (rbLensesFar == null) {
                break missingId;
            }

            id = R.id.rb_lenses_near;
            RadioButton rbLensesNear = ViewBindings.findChildViewById(rootView, id);
            if (rbLensesNear == null) {
                break missingId;
            }

            id = R.id.rel_camera_player_toolbar;
            CameraPlayerToolbarView relCameraPlayerToolbar = ViewBindings.findChildViewById(rootView, id);
            if (relCameraPlayerToolbar == null) {
                break missingId;
            }

            id = R.id.rg_camera_lenses;
            RadioGroup rgCameraLenses = ViewBindings.findChildViewById(rootView, id);
            if (rgCameraLenses == null) {
                break missingId;
            }

            id = R.id.sim_banner;
            SimServicePayBanner simBanner = ViewBindings.findChildViewById(rootView, id);
            if (simBanner == null) {
                break missingId;
            }

            id = R.id.tv_camera_player_playback_time;
            TextView tvCameraPlayerPlaybackTime = ViewBindings.findChildViewById(rootView, id);
            if (tvCameraPlayerPlaybackTime == null) {
                break missingId;
            }

            id = R.id.tv_camera_player_record_time;
            TextView tvCameraPlayerRecordTime = ViewBindings.findChildViewById(rootView, id);
            if (tvCameraPlayerRecordTime == null) {
                break missingId;
            }

            id = R.id.tv_camera_player_timeline;
            TextView tvCameraPlayerTimeline = ViewBindings.findChildViewById(rootView, id);
            if (tvCameraPlayerTimeline == null) {
                break missingId;
            }

            id = R.id.tv_camera_player_view_zoom;
            TextView tvCameraPlayerViewZoom = ViewBindings.findChildViewById(rootView, id);
            if (tvCameraPlayerViewZoom == null) {
                break missingId;
            }

            id = R.id.tv_camera_player_watch_time;
            TextView tvCameraPlayerWatchTime = ViewBindings.findChildViewById(rootView, id);
            if (tvCameraPlayerWatchTime == null) {
                break missingId;
            }

            id = R.id.tv_zoom;
            TextView tvZoom = ViewBindings.findChildViewById(rootView, id);
            if (tvZoom == null) {
                break missingId;
            }

            id = R.id.view_camera_player_record_stop;
            View viewCameraPlayerRecordStop = ViewBindings.findChildViewById(rootView, id);
            if (viewCameraPlayerRecordStop == null) {
                break missingId;
            }

            // Reached only when every lookup returned non-null. The root is cast again, giving the
            // same object as playerView.
            return new LayoutCameraPlayerViewBinding((ConstraintLayout) rootView,
                    cameraPlayerBatteryStatusLaytout, cameraPlayerControlLayout, cameraPlayerFocus,
                    cameraPlayerPlaybackControl, cameraPlayerPtz, cameraPlayerSolarBattery, cameraPlayerStatus,
                    cameraPlayerTopInfo, cameraPlayerZoomview, ivCameraPlayerThumbnail, livePlayerStatus,
                    llCameraPermission, llCameraPlayerPlaybackTimeline, llCameraPlayerRecordTime, llCameraPlayerThumbnail,
                    playerView, rbLensesFar, rbLensesNear, relCameraPlayerToolbar, rgCameraLenses, simBanner,
                    tvCameraPlayerPlaybackTime, tvCameraPlayerRecordTime, tvCameraPlayerTimeline, tvCameraPlayerViewZoom,
                    tvCameraPlayerWatchTime, tvZoom, viewCameraPlayerRecordStop);
        }
        // Turns the numeric id into its full resource name in package:type/entry form. For
        // example, a missing tv_zoom is reported as the package name followed by :id/tv_zoom.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException naming the view that was not found. No
        // binding is built for a partial layout.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
