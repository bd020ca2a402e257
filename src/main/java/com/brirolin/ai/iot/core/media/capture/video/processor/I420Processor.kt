package com.brirolin.ai.iot.core.media.capture.video.processor

import com.brirolin.ai.iot.core.media.capture.video.CapturedImage

/** NV21 (Y, then V and U interleaved) to I420 (Y, then all U, then all V); I420 passes. */
class I420Processor : ImageProcessor {
    override fun process(image: CapturedImage): CapturedImage {
        if (image.format != CapturedImage.FORMAT_NV21) return image
        val ySize = image.width * image.height
        val quarter = ySize / 4
        val out = ByteArray(ySize + 2 * quarter)
        System.arraycopy(image.buffer, 0, out, 0, ySize)
        for (i in 0 until quarter) {
            out[ySize + i] = image.buffer[ySize + 2 * i + 1]
            out[ySize + quarter + i] = image.buffer[ySize + 2 * i]
        }
        return CapturedImage(image.width, image.height, CapturedImage.FORMAT_I420, out)
    }
}
