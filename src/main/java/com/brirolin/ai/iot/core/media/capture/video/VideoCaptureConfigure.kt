package com.brirolin.ai.iot.core.media.capture.video

/**
 * What to capture: camera and picture size (0: as the camera gives it); frame rate, bitrate and
 * key-frame interval (0 or less: the encoder's defaults); the codec.
 */
data class VideoCaptureConfigure(
    var cameraId: CameraId = CameraId.FACING_FRONT,
    var width: Int = 0,
    var height: Int = 0
) {
    var frameRate: Int = 0
    var bitrate: Int = 0
    var keyFrameIntervalSec: Int = 0
    var codecType: CodecType = CodecType.AVC
}
