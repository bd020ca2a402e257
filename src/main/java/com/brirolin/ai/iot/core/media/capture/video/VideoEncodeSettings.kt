package com.brirolin.ai.iot.core.media.capture.video

/** The settings an encoder starts with. */
data class VideoEncodeSettings(
    val width: Int,
    val height: Int,
    val frameRate: Int,
    val bitrate: Int,
    val keyFrameIntervalSec: Int
)
