/*
 * Immutable snapshot of a call's video, voice, camera and capture settings. The derived flags
 * below are recomputed from these fields, so a copy() that changes a state stays consistent.
 */
package com.brirolin.feature.video.call.chat.vm

import com.brirolin.ai.iot.core.media.capture.video.CameraId
import com.brirolin.ai.iot.core.media.capture.video.CodecType

data class CallState(
    val videoState: DeviceCallState = DeviceCallState.Nonsupport,
    val voiceState: DeviceCallState = DeviceCallState.Nonsupport,
    val cameraId: CameraId = CameraId.FACING_FRONT,
    val codecType: CodecType = CodecType.MJPEG,
    val captureWidth: Int = 0,
    val captureHeight: Int = 0
) {
    /**
     * Nonsupport and Stopped both give false here, so this flag cannot tell them apart.
     */
    val isVideoStarted: Boolean
        get() = videoState == DeviceCallState.Started

    val isVoiceStarted: Boolean
        get() = voiceState == DeviceCallState.Started

    val isFrontCamera: Boolean
        get() = cameraId == CameraId.FACING_FRONT
}
