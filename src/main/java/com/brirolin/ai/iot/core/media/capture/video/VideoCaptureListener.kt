package com.brirolin.ai.iot.core.media.capture.video

/** Told how a camera capture goes, and of each picture (rotation: degrees to turn it upright). */
interface VideoCaptureListener {
    fun onCaptureStarted()
    fun onCaptureStopped()
    fun onCaptureError(code: Int, message: String)
    fun onImageCaptured(image: CapturedImage, rotation: Int)
}
