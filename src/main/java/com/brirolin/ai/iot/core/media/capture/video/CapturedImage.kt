package com.brirolin.ai.iot.core.media.capture.video

/** A captured picture: its size, its layout (NV21 from the camera, I420 once converted) and its bytes. */
class CapturedImage(val width: Int, val height: Int, val format: Int, val buffer: ByteArray) {
    companion object {
        const val FORMAT_NV21 = 1
        const val FORMAT_I420 = 2
    }

    override fun toString(): String = "CapturedImage(${width}x$height, format=$format, ${buffer.size} bytes)"
}
