package com.brirolin.ai.iot.core.media.capture.video

import android.hardware.Camera

/** The phone camera to capture from. */
enum class CameraId(val facing: Int) {
    FACING_BACK(Camera.CameraInfo.CAMERA_FACING_BACK),
    FACING_FRONT(Camera.CameraInfo.CAMERA_FACING_FRONT)
}
