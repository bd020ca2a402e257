/*
 * Rotates I420 frames in the capture chain by the angle fixed at construction, and passes frames
 * of any other format on unchanged.
 */
package com.brirolin.ai.iot.core.media.capture.video.processor

import com.brirolin.ai.iot.core.media.capture.video.CapturedImage

/** Turns an I420 picture clockwise by 90, 180 or 270 degrees; other angles pass. */
class RotationProcessor(private val rotation: Int) : ImageProcessor {
    override fun process(image: CapturedImage): CapturedImage {
        if (image.format != CapturedImage.FORMAT_I420) return image
        val w = image.width
        val h = image.height
        // The double modulo maps any int into 0..359, so -90 gives (-90 % 360 + 360) % 360 = 270
        // and 450 gives 90, while angles such as 0 or 45 reach else.
        return when ((rotation % 360 + 360) % 360) {
            90 -> i420(h, w) { p, x, y -> if (p == 0) image.at(0, y, h - 1 - x) else image.at(p, y, h / 2 - 1 - x) }
            180 -> i420(w, h) { p, x, y -> if (p == 0) image.at(0, w - 1 - x, h - 1 - y) else image.at(p, w / 2 - 1 - x, h / 2 - 1 - y) }
            270 -> i420(h, w) { p, x, y -> if (p == 0) image.at(0, w - 1 - y, x) else image.at(p, w / 2 - 1 - y, x) }
            else -> image
        }
    }
}
