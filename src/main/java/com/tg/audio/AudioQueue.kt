/*
 * Collects incoming 16-bit samples and returns them only in whole frames of sampleRate/100
 * samples, keeping any remainder for the next call. processBuffer appends the new samples and then
 * reads. clear and destroy both drop any samples still pending.
 */
package com.tg.audio

class AudioQueue(var sampleRate: Int = 8000) {

    private val buffer: MutableList<Short> = ArrayList()
    private var BUFFER_SIZE: Int = 80

    fun processBuffer(inputData: ShortArray): ShortArray? {
        if (inputData.isEmpty()) return ShortArray(0)
        // 更新缓冲区
        buffer.addAll(inputData.toMutableList())
        // 检查缓冲区是否有足够数据
        return read()
    }

    fun read(): ShortArray? {
        BUFFER_SIZE = sampleRate / 100
        // 确保缓冲区中有足够的数据来处理完整的帧
        val availableSamples = buffer.size / BUFFER_SIZE * BUFFER_SIZE

        return if (availableSamples > 0) {
            // 获取可用的样本
            val processBuffer = buffer.take(availableSamples).toShortArray()

            // 从缓冲区中移除已处理的样本
            buffer.subList(0, availableSamples).clear()

            processBuffer
        } else {
            // 如果没有足够的数据，返回空数组
            ShortArray(0)
        }
    }

    fun clear() {
        buffer.clear()
    }

    fun destroy() {
        buffer.clear()
    }
}
