package com.brirolin.ai.iot.core.media.capture.video

/** A source of captured pictures. */
interface VideoStreamCapture {
    fun setVideoCaptureListener(listener: VideoCaptureListener)
    fun startCapture(configure: VideoCaptureConfigure)
    fun stopCapture()
}
