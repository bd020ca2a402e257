/*
 * Adapts one camera device into a MediaSource. The constructor builds a live control, a playback
 * control and a CameraInteraction, registers two listeners on the interaction's camera and gives
 * that same camera to both controls. Both a connection-state callback and resume() lead to
 * onCameraConnected. That method resumes the control chosen by sourceMode, but only while the
 * component is activated. Audio and video frames from the camera are passed to
 * mediaSourceDataListener unless the source is destroyed. sourceMode is shared by pause, resume,
 * destroy, setSourceMode and playType.
 */
package com.brirolin.feature.media.source.impl;

import android.text.TextUtils;

import com.brirolin.core.data.structure.Device;
import com.brirolin.feature.media.source.api.MediaSource;
import com.brirolin.feature.media.source.control.CameraLiveControl;
import com.brirolin.feature.media.source.control.CameraPlaybackControl;
import com.brirolin.module.camera.hub.CameraInteraction;
import com.tg.app.camera.Camera;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.OnICameraAVListener;
import com.tg.data.media.OnICameraListener;

/**
 * Camera 媒体源
 *
 */
@Deprecated
public class CameraMediaSource extends MediaSource {

    /**
     * Only equality with SOURCE_MODE_LIVE is ever tested, so any mode value other than 1 acts as
     * playback.
     */
    public static final int SOURCE_MODE_LIVE = 1;
    public static final int SOURCE_MODE_PLAYBACK = 1 << 1;

    public static final String TAG = "MediaSource#Camera";

    public final CameraPlaybackControl playbackControl;
    public final CameraLiveControl liveControl;
    public final CameraInteraction interaction;

    public OnICameraListener cameraListener;
    public OnICameraAVListener cameraAVListener;
    public int sourceMode = SOURCE_MODE_LIVE;

    @Deprecated
    public CameraMediaSource(Device device) {
        super();
        // A device id of zero or below also throws here, even though the message mentions only
        // null and uuid.
        if (device == null || TextUtils.isEmpty(device.getUuid()) || device.getId() <= 0) {
            throw new IllegalArgumentException("device is null or uuid is empty");
        }
        TGLog.i(TAG, "[newInstance] device = " + device);
        liveControl = new CameraLiveControl();
        playbackControl = new CameraPlaybackControl();
        interaction = new CameraInteraction(device);
        // createListeners must run before attachCamera, because attachCamera registers the
        // listener fields and would otherwise pass nulls.
        createListeners();
        attachCamera();
    }

    @Override
    public void create() {
        super.create();
        interaction.create();
    }

    @Override
    public void destroy() {
        super.destroy();
        interaction.camera().unregisterICameraListener(cameraListener);
        interaction.camera().unregisterCameraAVListener(cameraAVListener);
        // Only the control for the current mode is destroyed; the other control is left as it is.
        if (sourceMode == SOURCE_MODE_LIVE) {
            if (liveControl != null) {
                liveControl.destroy();
            }
        } else {
            if (playbackControl != null) {
                playbackControl.destroy();
            }
        }
        interaction.destroy();
    }

    @Override
    public void pause() {
        super.pause();
        interaction.pause();
        // Only the AV listener is removed, so connection-state callbacks still reach
        // onCameraConnected while paused; its isActivated check then returns early.
        interaction.camera().unregisterCameraAVListener(cameraAVListener);
        if (sourceMode == SOURCE_MODE_LIVE) {
            if (liveControl != null) {
                liveControl.pause();
            }
        } else {
            if (playbackControl != null) {
                playbackControl.pause();
            }
        }
    }

    @Override
    public void resume() {
        super.resume();
        interaction.resume();
        // Re-registers the AV listener that pause removed.
        interaction.camera().registerCameraAVListener(cameraAVListener);
        // Covers a camera that is already connected at resume time, since the connection listener
        // only reacts to a state update.
        if (interaction.camera().isConnected()) {
            TGLog.i(TAG, "[resume] camera connected, resume media.");
            onCameraConnected();
        } else {
            TGLog.i(TAG, "[resume] camera not connected.");
        }
    }

    @Deprecated
    public void setSourceMode(final int mode) {
        TGLog.i(TAG, "[setSourceMode] ");
        // Nothing happens unless the mode changes. For example, going from 1 to 2 only pauses the
        // live control; playback starts later through onCameraConnected. Going from 2 to 1 pauses
        // playback and resumes live directly.
        final int originMode = this.sourceMode;
        this.sourceMode = mode;
        if (originMode != mode) {
            if (originMode == SOURCE_MODE_LIVE) {
                liveControl.pause();
            } else {
                playbackControl.pause();
                liveControl.resume();
            }
        }
    }

    public final void createListeners() {
        cameraListener = new OnICameraListener() {
            @Override
            public void receiveUpdateConnectStates(int state) {
                // 2: connected
                if (Camera.CONNECTION_STATE_CONNECTED == state) {
                    onCameraConnected();
                }
            }

            @Override
            public void receiveIOCtrlData(int avChannel, byte[] data) {
                // no-op
            }
        };
        cameraAVListener = new OnICameraAVListener() {
            @Override
            public void receiveAudioData(AVFrames audio) {
                if (isDestroyed()) {
                    return;
                }
                if (mediaSourceDataListener != null) {
                    mediaSourceDataListener.onReceiveAudioFrames(audio);
                }
            }

            @Override
            public void receiveVideoData(AVFrames video) {
                if (isDestroyed()) {
                    return;
                }
                // Only main video frames trigger the first-frame notification; sub-video frames go
                // to the same callback without it.
                notifyFirstFrameReceived();
                if (mediaSourceDataListener != null) {
                    mediaSourceDataListener.onReceiveVideoFrames(video);
                }
            }

            @Override
            public void receiveSubVideoData(AVFrames video) {
                if (isDestroyed()) {
                    return;
                }
                if (mediaSourceDataListener != null) {
                    mediaSourceDataListener.onReceiveVideoFrames(video);
                }
            }
        };
    }

    public final void onCameraConnected() {
        // Connection events that arrive while not activated are dropped; resume() calls this
        // method again once active.
        if (!isActivated()) {
            TGLog.i(TAG, "[onCameraConnected] component not activated.");
            return;
        }
        TGLog.i(TAG, "[onCameraConnected] life-cycle active, resume media transport");
        if (SOURCE_MODE_LIVE == sourceMode) {
            if (liveControl != null) {
                liveControl.resume();
            }
        } else {
            if (playbackControl != null) {
                playbackControl.resume();
            }
        }
    }

    public final void attachCamera() {
        interaction.camera().registerCameraAVListener(cameraAVListener);
        interaction.camera().registerICameraListener(cameraListener);
        liveControl.setCamera(interaction.camera());
        playbackControl.setCamera(interaction.camera());
    }

    @Override
    public int playType() {
        // Live mode maps to play type 2, and every other mode maps to 3.
        return (sourceMode == SOURCE_MODE_LIVE ? 2 : 3);
    }

    @Deprecated
    public CameraInteraction cameraInteraction() {
        return interaction;
    }

    @Deprecated
    public CameraLiveControl cameraLiveControl() {
        return liveControl;
    }

    @Deprecated
    public CameraPlaybackControl cameraPlaybackControl() {
        return playbackControl;
    }
}
