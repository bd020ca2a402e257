package com.ixdevex.icam.data.deviceconfig.work.model

import java.nio.ByteBuffer
import java.nio.ByteOrder

internal data class NetworkWorkModeTaskData(
  val size: Int,
  val list: List<NetworkWorkTask>,
) {
  /**
   * Size comes from the size field, not the list. Two tasks give 4 + 32 = 36 bytes. More tasks
   * than size overflow the buffer, and fewer leave zero padding.
   */
  fun toByteArray(): ByteArray {
    // 分配足够的缓冲区（4 字节整数 + size * 单个 task 的字节数）
    val buffer = ByteBuffer.allocate(4 + 16 * size).order(ByteOrder.LITTLE_ENDIAN)

    // 写入 size（4 字节）
    buffer.putInt(size)

    // 逐个写入 list 中的 NetworkWorkTask
    list.forEach { buffer.put(it.toByteArray()) }

    // 返回字节数组，包含 size 和 list 数据
    return buffer.array()
  }

  companion object {
    fun fromByteArray(byteArray: ByteArray): NetworkWorkModeTaskData {
      val buffer = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN)

      // 解析 size（4 字节）
      val size = buffer.int

      // Reusing one array is fine because each task copies its fields out before the next read.
      val bytes = ByteArray(16)
      val list = mutableListOf<NetworkWorkTask>()
      // Only whole 16-byte records are read, and a shorter tail is dropped. The size header is not
      // checked against the count.
      while (buffer.remaining() >= 16) {
        // 解析剩余的 list 数据
        buffer[bytes]
        // 解析每个 NetworkWorkTask
        list.add(NetworkWorkTask.fromByteArray(bytes))
      }

      return NetworkWorkModeTaskData(size = size, list = list)
    }
  }
}
