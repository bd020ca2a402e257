package com.brirolin.ai.iot.core.media.capture.video

/** Told of each encoded frame and of encoder errors. */
interface VideoEncodeObserver {
    fun onFramePrepared(frame: VideoFrame)
    fun onEncodeError(code: Int, message: String)
}
