/*
 * Buffers incoming 16-bit samples and hands them out in whole frames of sampleRate/1000*16
 * samples. processBuffer appends input under lock, drains every complete frame through read, and
 * returns an equally long array of silence; leftover samples wait for the next call.
 */
package com.tg.data.media

class AudioDenoiseQueue @JvmOverloads constructor(sampleRate: Int = 8000) {
    private val buffer: MutableList<Short> = ArrayList()

    /**
     * Integer division: 8000 Hz gives 8 * 16 = 128 samples per frame.
     */
    private var BUFFER_SIZE = (sampleRate / 1000 * 16) //一帧样本数 如48000 一帧768个

    private val lock = Any()

    //数据写入
    @Synchronized
    fun processBuffer(inputData: ShortArray): ShortArray? {
        if (inputData.isEmpty()) return null
        //创建数据缓存区
        synchronized(lock) {
            buffer.addAll(inputData.toMutableList())
        }
        val outData = read()
        //按帧填充输出，当前不做去噪，输出为静音帧
        val size = outData?.size ?: 0
        val out = ShortArray(size / BUFFER_SIZE * BUFFER_SIZE)
        for (i in 0..out.lastIndex step BUFFER_SIZE) {
            outData?.copyOfRange(i, i + BUFFER_SIZE)
            ShortArray(BUFFER_SIZE).copyInto(out, i, 0, BUFFER_SIZE)
        }

        return out
    }


    //数据读取
    fun read(): ShortArray? {
        synchronized(lock) {
            // Rounds down to whole frames: 300 buffered samples at 128 per frame yields 256,
            // leaving 44 behind.
            val availData = buffer.size / BUFFER_SIZE * BUFFER_SIZE
            if (availData > 0) {
                val ret = buffer.take(availData).toShortArray()
                buffer.subList(0, availData).clear()
                return ret
            }
            return null
        }
    }


    @Synchronized
    fun clear() {
        buffer.clear()
    }

    @Synchronized
    fun destroy() {
        buffer.clear()

    }
}
