package com.ixdevex.icam.data.deviceconfig.water

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The water level state the device reports: 0 is normal, any other value an alarm. */
data class WaterLevel(val status: Int) {
    companion object {
        fun fromByteArray(byteArray: ByteArray) =
            WaterLevel(ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN).int)
    }
}
