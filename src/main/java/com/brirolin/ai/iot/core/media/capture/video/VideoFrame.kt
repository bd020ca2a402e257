package com.brirolin.ai.iot.core.media.capture.video

/** One encoded frame of captured video (captureMs: when it was taken). */
class VideoFrame(
    val width: Int,
    val height: Int,
    val captureMs: Long,
    val codecType: CodecType,
    val isKeyFrame: Boolean,
    val buffer: ByteArray
)
