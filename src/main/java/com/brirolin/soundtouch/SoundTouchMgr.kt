/*
 * Runs 16-bit little-endian PCM audio through one shared SoundTouch object with a given pitch.
 * getInstance returns a single lazily created manager. transform unpacks bytes into shorts, passes
 * them to processSamples and packs the output back into bytes. processSamples creates the
 * SoundTouch object on first use with fixed settings of 44100 Hz, mono and tempo 1.0. It sends the
 * pitch only when it differs from the last one sent.
 */
package com.brirolin.soundtouch

import com.tg.appcommon.android.TGLog
import java.nio.ByteBuffer
import java.nio.ByteOrder

class SoundTouchMgr {

    companion object{
        private const val TAG = "SoundTouchMgr"
        /**
         * The lazy wrapper defers touching InstanceHolder until getInstance is first called.
         */
        private val instanceLazy = lazy{InstanceHolder.getSharedInstance()}
        fun getInstance():SoundTouchMgr{
            return instanceLazy.value
        }
    }

    object InstanceHolder{
        private val sharedInstance = SoundTouchMgr()
        fun getSharedInstance():SoundTouchMgr{
            return sharedInstance
        }
    }

    // 创建 SoundTouch 实例
    private var soundTouch:SoundTouch? = null

    private var lastPitch = 0f

    private val sampleRate :Long = 44100
    private val channels :Long = 1

    fun transform(pitch:Float,origin:ByteArray):ByteArray{
        // There are two bytes per sample, and an odd trailing byte is dropped. For example, 1025
        // bytes give 512 samples and a 1024-byte result.
        val shortArray = ShortArray(origin.size / 2)
        ByteBuffer.wrap(origin).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shortArray)

        val resultArray = ShortArray(shortArray.size)

        processSamples(pitch, shortArray, resultArray)

        val buffer = ByteBuffer.allocate(resultArray.size * 2)
        buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(resultArray)
        return buffer.array()
    }

    private fun processSamples(pitch:Float,inSamples: ShortArray, outSamples:ShortArray) {
        if (soundTouch == null) {
            soundTouch = SoundTouch()
            // 设置音频参数
            soundTouch!!.apply {
                setSampleRate(sampleRate) // 设置采样率
                setChannels(channels) // 设置通道数
                setTempo(1.0f) // 设置播放速度
            }
        }
        // lastPitch starts at 0, so a first call with pitch 0 never calls setPitchSemiTones.
        if (pitch != lastPitch) {
            lastPitch = pitch
            soundTouch?.setPitchSemiTones(pitch)
        }
        try {
            soundTouch?.putSamples(inSamples, inSamples.size, channels.toInt())
            // The count returned by receiveSamples is not used, and the output keeps the input's
            // sample count.
            soundTouch?.receiveSamples(outSamples, outSamples.size, channels.toInt())
        }catch (e:Exception){
            e.printStackTrace()
            TGLog.i(TAG, "startProcessing: ${e.message}")
        }
    }
}
