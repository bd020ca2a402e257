package com.brirolin.ai.iot.core.media.capture.video.processor

import com.brirolin.ai.iot.core.media.capture.video.CapturedImage

/**
 * Cuts the middle of an I420 picture to the aspect ratio of width x height (even sides); with a
 * side of 0 or less, or the same ratio, the picture passes.
 */
class CropProcessor(private val width: Int, private val height: Int) : ImageProcessor {
    override fun process(image: CapturedImage): CapturedImage {
        if (image.format != CapturedImage.FORMAT_I420 || width <= 0 || height <= 0) return image
        var w = image.width
        var h = image.height
        if (w.toLong() * height > h.toLong() * width) w = (h.toLong() * width / height).toInt() and 1.inv()
        else h = (w.toLong() * height / width).toInt() and 1.inv()
        if (w == image.width && h == image.height || w <= 0 || h <= 0) return image
        val left = (image.width - w) / 4 * 2
        val top = (image.height - h) / 4 * 2
        return i420(w, h) { p, x, y -> if (p == 0) image.at(0, left + x, top + y) else image.at(p, left / 2 + x, top / 2 + y) }
    }
}
