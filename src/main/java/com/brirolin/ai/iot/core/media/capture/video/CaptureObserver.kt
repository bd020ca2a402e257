package com.brirolin.ai.iot.core.media.capture.video

/** Told of each encoded frame, of the size of the first one, and of errors. */
interface CaptureObserver {
    fun onPrepared(frame: VideoFrame)
    fun onInitialFramePrepared(size: Pair<Int, Int>)
    fun onError(code: Int, message: String)
}
