/*
 * Encodes and decodes InstructPilotLampConfig as little-endian bytes for device commands.
 */
package com.ixdevex.icam.data.deviceconfig.pilotlamp.model

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun InstructPilotLampConfig.toByteArray(): ByteArray {
    // Eight bytes are allocated, but only the first four hold status; the rest stay zero.
    val allocate = ByteBuffer.allocate(8)
    val putInt = allocate.order(ByteOrder.LITTLE_ENDIAN)
        .putInt(this.status)
    return putInt.array()
}

fun ByteArray.toInstructPilotLampConfig(): InstructPilotLampConfig {
    val buf = ByteBuffer.wrap(this)
    val packObj = buf.order(ByteOrder.LITTLE_ENDIAN)
        .getInt()
    return InstructPilotLampConfig(
        status = packObj
    )
}
