package com.brirolin.ai.iot.core.media.capture.video.processor

import com.brirolin.ai.iot.core.media.capture.video.CapturedImage

/** Scales an I420 picture to width x height (nearest pixel); with a side of 0 or less, or the same size, it passes. */
class ScaleProcessor(private val width: Int, private val height: Int) : ImageProcessor {
    override fun process(image: CapturedImage): CapturedImage {
        if (image.format != CapturedImage.FORMAT_I420 || width <= 0 || height <= 0) return image
        if (image.width == width && image.height == height) return image
        return i420(width, height) { p, x, y ->
            if (p == 0) image.at(0, x * image.width / width, y * image.height / height)
            else image.at(p, x * (image.width / 2) / (width / 2), y * (image.height / 2) / (height / 2))
        }
    }
}
