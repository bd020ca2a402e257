/*
 * Packs the bad-posture settings into a 16-byte little-endian record and parses them back: two
 * 16-bit switches, a 32-bit sensor count, then the nested posture-detect record. Both directions
 * delegate the last 8 bytes to NetworkPostureDetectConfig, so the two layouts must stay in step.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion.model

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class NetworkBadPostureConfig(
    val postureSwitch: Int,
    val audioSwitch: Int,
    val sensorNum: Int,
    val pDetInfo: NetworkPostureDetectConfig
) {

    fun toByteArray(): ByteArray {
        val detectParamBytes = pDetInfo.toByteArray()

        // 2 + 2 + 4 bytes of fields followed by the 8-byte detect config
        return ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
            .putShort(postureSwitch.toShort())
            .putShort(audioSwitch.toShort())
            .putInt(sensorNum)
            .put(detectParamBytes)
            .array()
    }

    companion object {
        fun fromByteArray(byteArray: ByteArray): NetworkBadPostureConfig {
            val buffer = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN)

            // Masking reads the short as unsigned (0..65535), so FF FF comes back as 65535, not
            // -1.
            val posture = buffer.short.toInt() and 0xFFFF
            val audio = buffer.short.toInt() and 0xFFFF
            val sensorNum = buffer.int

            // The input needs at least 16 bytes, or buffer.get throws BufferUnderflowException.
            val detectParamBytes = ByteArray(8)
            buffer.get(detectParamBytes)
            val pDetInfo = NetworkPostureDetectConfig.fromByteArray(detectParamBytes)

            return NetworkBadPostureConfig(posture, audio, sensorNum, pDetInfo)
        }
    }
}
