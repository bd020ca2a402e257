/*
 * Serializes a work mode configuration to a little-endian byte array and parses it back: two
 * 4-byte ints, mode then recordDuration, followed by the task data block.
 */
package com.ixdevex.icam.data.deviceconfig.work.model

import com.tg.appcommon.android.TGLog

import java.nio.ByteBuffer
import java.nio.ByteOrder

internal data class NetworkWorkModeConfig(
  val mode: Int,
  val recordDuration: Int,
  val taskData: NetworkWorkModeTaskData,
) {
  fun toByteArray(): ByteArray {
    val listByteArray = taskData.toByteArray()
    // Eight bytes cover the two leading ints; with two tasks the task block is 4 + 2 * 16 = 36
    // bytes, giving 44 in all.
    val byteArray = ByteBuffer.allocate(listByteArray.size + 8)
      .order(ByteOrder.LITTLE_ENDIAN)
      .putInt(mode)
      .putInt(recordDuration)
      .put(listByteArray)
      .array()
    TGLog.d("工作模式", "toByteArray byteArray ${byteArray.joinToString("，") { "$it" }} ，config $this")
    return byteArray
  }

  companion object {
    fun fromByteArray(byteArray: ByteArray): NetworkWorkModeConfig {
      val buffer = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN)

      // Argument order matters: mode and recordDuration are read first, then every remaining byte
      // is copied out and handed to the task data parser.
      val config = NetworkWorkModeConfig(
        mode = buffer.int,
        recordDuration = buffer.int,
        taskData = ByteArray(buffer.remaining()).apply {
          buffer[this]
        }.let { NetworkWorkModeTaskData.fromByteArray(it) },
      )
      val bufferArray = buffer.slice().array()
      TGLog.d("工作模式", "fromByteArray byteArray ${bufferArray.joinToString("，") { "$it" }} ，config $config")
      return config
    }
  }
}
