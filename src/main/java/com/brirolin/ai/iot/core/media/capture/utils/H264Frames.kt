package com.brirolin.ai.iot.core.media.capture.utils

/** The type of the first NAL unit after a 00 00 01 or 00 00 00 01 start code, or -1. */
private fun firstNalType(data: ByteArray): Int {
    var i = 0
    while (i + 3 < data.size) {
        if (data[i].toInt() == 0 && data[i + 1].toInt() == 0) {
            if (data[i + 2].toInt() == 1) return data[i + 3].toInt() and 0x1f
            if (data[i + 2].toInt() == 0 && i + 4 < data.size && data[i + 3].toInt() == 1) return data[i + 4].toInt() and 0x1f
        }
        i++
    }
    return -1
}

/** An H.264 frame starting with an IDR slice (NAL type 5). */
fun isH264IFrame(data: ByteArray): Boolean = firstNalType(data) == 5

/** An H.264 frame starting with a sequence parameter set (NAL type 7), as key frames do. */
fun isH264SPSFrame(data: ByteArray): Boolean = firstNalType(data) == 7
