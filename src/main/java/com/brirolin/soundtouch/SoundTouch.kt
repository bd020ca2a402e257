/*
 * Wraps a native audio-processing library through JNI, with one native instance for each
 * SoundTouch object. The setters and processing methods pass the stored handle to matching private
 * external functions. Callers set the sample rate, channels, tempo and pitch. They then either
 * process a whole file or push samples with putSamples and pull results with receiveSamples. close
 * frees the native instance.
 */
package com.brirolin.soundtouch

/**
 * SoundTouch 本地库封装
 */
class SoundTouch {

    companion object {
        /**
         * This runs when the class is first initialized, so the native library is loaded before
         * any external function is called.
         */
        init {
            System.loadLibrary("soundtouch")
        }

        @JvmStatic
        external fun getVersionString(): String

        @JvmStatic
        external fun getErrorString(): String

        @JvmStatic
        private external fun newInstance(): Long

        @JvmStatic
        private external fun deleteInstance(handle: Long)

        /**
         * This is the public route to the private newInstance. The returned handle must later be
         * released with destroyInstance.
         */
        @JvmStatic
        fun createInstance(): Long {
            return newInstance()
        }

        @JvmStatic
        fun destroyInstance(handle: Long) {
            deleteInstance(handle)
        }
    }

    /**
     * The instance is created when the object is built and released by close.
     */
    private var nativeHandle = createInstance()

    fun close() {
        destroyInstance(nativeHandle)
        // Zeroing the handle after freeing it keeps the freed value from being stored.
        nativeHandle = 0
    }

    private external fun setTempo(handle: Long, newTempo: Float)

    private external fun setPitchSemiTones(handle: Long, pitch: Float)

    private external fun setSampleRate(handle: Long, pitch: Long)

    private external fun setChannels(handle: Long, samples: Long)

    private external fun processFile(
        handle: Long, inputFile: String, outputFile: String
    ): Int

    private external fun putSamples(
        handle: Long, samples: ShortArray, count: Int, channels: Int
    )

    private external fun receiveSamples(
        handle: Long, output: ShortArray, maxSamples: Int, channels: Int
    ): Int

    fun setTempo(newTempo: Float) {
        setTempo(nativeHandle, newTempo)
    }

    fun setPitchSemiTones(pitch: Float) {
        setPitchSemiTones(nativeHandle, pitch)
    }

    fun setSampleRate(pitch: Long) {
        setSampleRate(nativeHandle, pitch)
    }

    fun setChannels(samples: Long) {
        setChannels(nativeHandle, samples)
    }

    fun processFile(inputFile: String, outputFile: String): Int {
        return processFile(nativeHandle, inputFile, outputFile)
    }

    fun putSamples(samples: ShortArray, count: Int, channels: Int) {
        putSamples(nativeHandle, samples, count, channels)
    }

    fun receiveSamples(outBuffer: ShortArray, maxSamples: Int, channels: Int): Int {
        return receiveSamples(nativeHandle, outBuffer, maxSamples, channels)
    }
}
