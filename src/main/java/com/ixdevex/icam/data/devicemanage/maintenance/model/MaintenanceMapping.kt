package com.ixdevex.icam.data.devicemanage.maintenance.model

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The format reply: storage (4 bytes, little-endian), then the result byte (0 is success). */
internal fun ByteArray.toInstructFormatSDDiskResult(): InstructFormatSDDiskResult {
    val buffer = ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN)
    return InstructFormatSDDiskResult(storage = buffer.getInt(0).toUInt(), result = buffer.get(4))
}

internal fun InstructFormatSDDiskResult.toExternal() =
    FormatSDDiskResult(storage = storage.toLong(), result = result.toInt())
