/*
 * Extension functions that turn lists of LampTimingTask into a little-endian binary layout and
 * back, and that drop tasks which overlap a task already kept. fromByteArray reads the task count
 * at offset 4, then walks the records using each record's own size field, and appends them to the
 * receiver. toByteArray writes the value 1 and then the count as the header, followed by each
 * task's 20 field bytes placed at a stride of that task's stored size. distinct and overlapIn rely
 * on each task's overlap check.
 */
package com.ixdevex.icam.data.device_yardlamp.model

import com.tg.appcommon.android.Packet

/**
 * Keeps tasks in input order and drops any task that overlaps one already kept, so which of two
 * clashing tasks survives depends on their order. An empty list gives an empty list.
 */
fun List<LampTimingTask>.distinct(): List<LampTimingTask> {
    val distinctTasks = mutableListOf<LampTimingTask>()

    for (task in this) {
        if (!distinctTasks.overlapIn(task)) {
            distinctTasks.add(task)
        }
    }

    return distinctTasks
}

/**
 * 4 size + 4 from time + 4 to time + 2 state + 2 repeat + 4 action = 20 bytes per record.
 */
private const val TASK_FIELDS_SIZE = 20

// Layout: 4-byte header, 4-byte task count, then the tasks, each starting with its own size.
fun MutableList<LampTimingTask>.fromByteArray(data: ByteArray): List<LampTimingTask> {
    // Returns the receiver itself, so parsed tasks are added to whatever it already holds. Input
    // under 8 bytes leaves it unchanged.
    if (data.size < 8) return this

    val length = Packet.byteArrayToInt_Little(data, 4)
    var index = 8
    var parsed = 0

    while (parsed < length) {
        if (data.size - index < TASK_FIELDS_SIZE) break
        val size = Packet.byteArrayToInt_Little(data, index)
        // A record size below 20 or running past the end stops parsing without throwing. A larger
        // size skips its extra bytes: a size of 24 at index 8 puts the next record at 32.
        if (size < TASK_FIELDS_SIZE || size > data.size - index) break

        val formTime = Time(
            Packet.byteArrayToByte_Little(data, index + 4),
            Packet.byteArrayToByte_Little(data, index + 5),
            Packet.byteArrayToByte_Little(data, index + 6),
            Packet.byteArrayToByte_Little(data, index + 7)
        )

        val toTime = Time(
            Packet.byteArrayToByte_Little(data, index + 8),
            Packet.byteArrayToByte_Little(data, index + 9),
            Packet.byteArrayToByte_Little(data, index + 10),
            Packet.byteArrayToByte_Little(data, index + 11)
        )

        val state = Packet.byteArrayToShort_Little(data, index + 12)
        val repeat = Packet.byteArrayToShort_Little(data, index + 14)
        val action = Packet.byteArrayToInt_Little(data, index + 16)

        add(LampTimingTask(size, state, repeat, action, formTime, toTime))
        index += size
        parsed++
    }

    return this
}

fun List<LampTimingTask>.toByteArray(): ByteArray {
    // An empty list still encodes as 8 bytes: header 1, count 0.
    if (isEmpty()) {
        val result = ByteArray(8)
        System.arraycopy(Packet.intToByteArray_Little(1), 0, result, 0, 4)
        System.arraycopy(Packet.intToByteArray_Little(0), 0, result, 4, 4)
        return result
    }

    var totalSize = 0
    var arrayLength = 0
    for (i in indices) {
        totalSize += this[i].size
        arrayLength++
    }

    // Each task's size must be at least 20, because 20 bytes are written at every record offset.
    val result = ByteArray(totalSize + 8)
    var offset = 8

    System.arraycopy(Packet.intToByteArray_Little(1), 0, result, 0, 4)
    System.arraycopy(Packet.intToByteArray_Little(arrayLength), 0, result, 4, 4)

    for (i in indices) {
        System.arraycopy(Packet.intToByteArray_Little(this[i].size), 0, result, offset, 4)

        result[offset + 4] = this[i].formTime.hour
        result[offset + 5] = this[i].formTime.minute
        result[offset + 6] = this[i].formTime.second
        result[offset + 7] = this[i].formTime.reserved

        result[offset + 8] = this[i].toTime.hour
        result[offset + 9] = this[i].toTime.minute
        result[offset + 10] = this[i].toTime.second
        result[offset + 11] = this[i].toTime.reserved

        val state = Packet.shortToByteArray_Little(this[i].state)
        val repeat = Packet.shortToByteArray_Little(this[i].repeat)
        val action = Packet.intToByteArray_Little(this[i].action)

        System.arraycopy(state, 0, result, offset + 12, 2)
        System.arraycopy(repeat, 0, result, offset + 14, 2)
        System.arraycopy(action, 0, result, offset + 16, 4)

        // Advancing by the stored size leaves any bytes past the first 20 as zero. Two tasks of
        // size 20 give 48 bytes in total.
        offset += this[i].size
    }

    return result
}

/**
 * Returns false for an empty list.
 */
fun List<LampTimingTask>.overlapIn(element: LampTimingTask): Boolean = any { it.overlap(element) }
