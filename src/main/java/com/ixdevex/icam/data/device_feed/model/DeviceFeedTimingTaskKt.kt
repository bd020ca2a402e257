/*
 * Converts the feed-timing models to and from little-endian bytes: a clock time is 4 bytes, a task
 * is 8 bytes (clock, state, repeat, 2-byte serving), and a timing is a 4-byte count followed by
 * that many tasks. Encoders concatenate the smaller encodings, and decoders read from a ByteBuffer
 * whose position advances with each read.
 */
@file:JvmName("DeviceFeedTimingTaskKt")

package com.ixdevex.icam.data.device_feed.model

import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.ByteOrder

fun DeviceClockTime.toByteArray(): ByteArray {
    val array = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
    array.put(this.hour.toByte())
    array.put(this.minute.toByte())
    array.put(this.second.toByte())
    array.put(this.reserved.toByte())
    return array.array()
}

/**
 * Reads only the first 4 bytes, and a shorter array makes get throw BufferUnderflowException.
 */
fun ByteArray.toClockTime(): DeviceClockTime {
    val buffer = ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN)

    //向 ByteBuffer 中读取数据时会导致其内部位置指针发生移动
    val hour = buffer.get().toUByte()
    val minute = buffer.get().toUByte()
    val second = buffer.get().toUByte()
    val reserved = buffer.get().toUByte()
    return DeviceClockTime(hour, minute, second, reserved)
}

fun DeviceFeedTimingTask.toByteArray(): ByteArray {
    val array = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
    array.put(clockTime.toByteArray())
    array.put(state.toByte())
    array.put(repeat.toByte())
    // Serving is stored as a signed short, so 65535 is written as FF FF and toUShort reads it back
    // as 65535.
    array.putShort(serving.toShort())
    return array.array()
}

fun ByteArray.toDeviceFeedTimingTask(): DeviceFeedTimingTask {
    val buffer = ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN)

    //向 ByteBuffer 中读取数据时会导致其内部位置指针发生移动
    val clock = ByteArray(4)
    buffer.get(clock)
    val state = buffer.get().toUByte()
    val repeat = buffer.get().toUByte()
    val serving = buffer.getShort().toUShort()
    return DeviceFeedTimingTask(clock.toClockTime(), state, repeat, serving)
}

fun List<DeviceFeedTimingTask>.toByteArray(): ByteArray {
    // Each task takes 8 bytes, so two tasks give 16 bytes and an empty list gives an empty array.
    val array = ByteBuffer.allocate(this.size * 8).order(ByteOrder.LITTLE_ENDIAN)
    forEach { item ->
        array.put(item.toByteArray())
    }
    return array.array()
}

fun ByteArray.toDeviceFeedTimingTaskList(): List<DeviceFeedTimingTask> {
    val arrayList = arrayListOf<DeviceFeedTimingTask>()
    val buffer = ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN)
    // Trailing bytes that do not make a whole task are ignored, so 20 bytes yield two tasks.
    while (buffer.remaining() >= 8) { // 每次取 8 个字节
        val data = ByteArray(8)
        buffer.get(data)
        arrayList.add(data.toDeviceFeedTimingTask())
    }
    return arrayList
}

fun DeviceFeedTiming.toByteArray(): ByteArray {
    // Sized from the size field as 4 count bytes plus 8 per task, so 3 tasks give 28 bytes.
    val array = ByteBuffer.allocate(this.size * 8 + 4).order(ByteOrder.LITTLE_ENDIAN)
    array.putInt(this.size)
    array.put(data.toByteArray())
    return array.array()
}

fun ByteArray.toDeviceFeedTiming(): DeviceFeedTiming {
    val buffer = ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN)

    //向 ByteBuffer 中读取数据时会导致其内部位置指针发生移动
    val size = buffer.getInt()
    // Dividing by 8 keeps size * 8 from overflowing, so 20 remaining bytes allow at most 2 tasks.
    if (size < 0 || size > buffer.remaining() / 8) {
        throw BufferUnderflowException()
    }
    val data = ByteArray(size * 8)
    buffer.get(data)
    val list = data.toDeviceFeedTimingTaskList()
    return DeviceFeedTiming(size, list)
}
