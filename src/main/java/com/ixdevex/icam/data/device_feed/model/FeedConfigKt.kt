/*
 * Encodes a feed command as 8 little-endian bytes, amount then reserved. Decodes a config from two
 * little-endian ints, with the task limit first and the amount limit second.
 */
@file:JvmName("FeedConfigKt")

package com.ixdevex.icam.data.device_feed.model

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun FeedFood.toByteArray(): ByteArray {
    val array = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
    array.putInt(this.amount)
    array.putInt(this.reserved)
    return array.array()
}

fun ByteArray.toFeedConfig(): FeedConfig {
    val buffer = ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN)

    //向 ByteBuffer 中读取数据时会导致其内部位置指针发生移动
    val maxTimingTask = buffer.getInt()
    val maxFeedAmount = buffer.getInt()
    return FeedConfig(maxTimingTask, maxFeedAmount)
}
