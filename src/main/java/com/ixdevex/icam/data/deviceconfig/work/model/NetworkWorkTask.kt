/*
 * Encodes one scheduled task as a fixed 16-byte little-endian record and decodes it back.
 */
package com.ixdevex.icam.data.deviceconfig.work.model

import com.ixdevex.icam.data.common.model.device.TimeRange

import java.nio.ByteBuffer
import java.nio.ByteOrder

internal data class NetworkWorkTask(
  val timeRange: TimeRange,
  val repeat: Int,
  val enabled: Int,
) {
  fun toByteArray(): ByteArray {
    // Layout is 8 bytes of time range, then repeat and enabled as 4-byte ints; 16 bytes matches
    // the stride the task list parser reads.
    return ByteBuffer.allocate(8 + 8)
      .order(ByteOrder.LITTLE_ENDIAN)
      .put(timeRange.toByteArray())
      .putInt(repeat)
      .putInt(enabled)
      .array()
  }

  companion object {
    fun fromByteArray(byteArray: ByteArray): NetworkWorkTask {
      val timeRangeArray = ByteArray(8)
      // get fills the 8-byte time range and leaves the position at offset 8, so the int reads
      // return repeat then enabled.
      val buffer = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN).get(timeRangeArray)
      return NetworkWorkTask(
        timeRange = TimeRange.fromByteArray(timeRangeArray),
        repeat = buffer.int,
        enabled = buffer.int,
      )
    }
  }
}
