/*
 * Converts a recording mode and resolution to and from a 12-byte little-endian layout: the mode is
 * a 32-bit int at offset 4, the resolution is one byte at offset 8, and the other bytes stay zero.
 */
package com.ixdevex.icam.data.devicerecording.config.model

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 获取录像分辨率配置码流结构
 * */
data class InstructVideoRecordModeAndResolution(
    val mode: UInt,
    val resolution: UByte
)

fun InstructVideoRecordModeAndResolution.toByteArray(): ByteArray {
    val buffer = ByteBuffer.allocate(12)
    buffer.order(ByteOrder.LITTLE_ENDIAN)

    buffer.putInt(4, this.mode.toInt())
    buffer.put(8, this.resolution.toByte())

    return buffer.array()
}

/**
 * The reads use absolute offsets, so the array needs at least nine bytes or an
 * IndexOutOfBoundsException is thrown.
 */
fun ByteArray.toInstructVideoRecordModeAndResolution(): InstructVideoRecordModeAndResolution {
    val buffer = ByteBuffer.wrap(this)
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    val instructVideoRecordModeAndResolution = InstructVideoRecordModeAndResolution(
        buffer.getInt(4).toUInt(),
        buffer.get(8).toUByte()
    )
    return instructVideoRecordModeAndResolution
}
