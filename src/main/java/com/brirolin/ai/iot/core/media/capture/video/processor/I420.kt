package com.brirolin.ai.iot.core.media.capture.video.processor

import com.brirolin.ai.iot.core.media.capture.video.CapturedImage

/** An I420 picture of the given size whose pixel (x, y) of each plane comes from source(plane, x, y). */
internal inline fun i420(width: Int, height: Int, source: (plane: Int, x: Int, y: Int) -> Byte): CapturedImage {
    val ySize = width * height
    val cw = width / 2
    val ch = height / 2
    val out = ByteArray(ySize + 2 * cw * ch)
    for (y in 0 until height) for (x in 0 until width) out[y * width + x] = source(0, x, y)
    for (plane in 1..2) {
        val base = ySize + (plane - 1) * cw * ch
        for (y in 0 until ch) for (x in 0 until cw) out[base + y * cw + x] = source(plane, x, y)
    }
    return CapturedImage(width, height, CapturedImage.FORMAT_I420, out)
}

/** Pixel (x, y) of a plane (0: Y, 1: U, 2: V) of an I420 picture. */
internal fun CapturedImage.at(plane: Int, x: Int, y: Int): Byte {
    if (plane == 0) return buffer[y * width + x]
    val cw = width / 2
    val base = width * height + (plane - 1) * cw * (height / 2)
    return buffer[base + y * cw + x]
}
