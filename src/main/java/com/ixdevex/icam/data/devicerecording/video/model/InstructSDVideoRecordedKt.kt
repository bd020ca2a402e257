package com.ixdevex.icam.data.devicerecording.video.model

import com.ixdevex.icam.data.common.model.device.toInstructYearDay
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The record-days reply: a 4-byte count, then that many 4-byte days (year, month, day). */
fun ByteArray.toInstructSDVideoRecorded(): InstructSDVideoRecorded {
    val buffer = ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN)
    val size = buffer.int
    val days = List(minOf(size, buffer.remaining() / 4)) {
        ByteArray(4).also { day -> buffer.get(day) }.toInstructYearDay()
    }
    return InstructSDVideoRecorded(size, days)
}
