package com.brirolin.core.media.render

import android.content.Context
import androidx.core.util.Consumer
import com.ecomer.mp4.Mp4Writer
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.AVFrames
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Records what a render plays: from start() the video frames (the device's own stream) go to a
 * file in the cache folder; finish() moves it to the path asked for. H.264 and H.265 video, with
 * AAC sound, is written as an MP4 through Mp4Writer; other video (MJPEG) is kept as its frames
 * came. The size says at which size the recording is meant to be kept.
 */
class DeviceScreenRecord(private val context: Context) {

    interface RecordStatusObserver {
        fun onStart()
        fun onDurationUpdate(duration: Long)
        fun onComplete(isSuccess: Boolean, filePath: String)
    }

    interface RecordingLifecycleObserver {
        fun onStart()
        fun onStop()
    }

    var codecId: Int = 0
    var isScale: Boolean = false
    var width: Int = 0
        private set
    var height: Int = 0
        private set

    @Volatile
    var isStarted: Boolean = false
        private set

    private var statusObserver: RecordStatusObserver? = null
    private var lifecycleObserver: RecordingLifecycleObserver? = null
    private var out: FileOutputStream? = null
    private var file: File? = null
    private var firstTimestamp = -1L
    /** The Mp4Writer the recording goes through (0: none, the frames are kept as they came) and its video codec. */
    private var mp4Index = 0L
    private var mp4Codec = 0

    fun setRecordStatusObserver(observer: RecordStatusObserver?) {
        statusObserver = observer
    }

    fun setRecordingLifecycleObserver(observer: RecordingLifecycleObserver?) {
        lifecycleObserver = observer
    }

    fun setWitdh(width: Int) {
        this.width = width
    }

    fun setHeight(height: Int) {
        this.height = height
    }

    @Synchronized
    fun start() {
        if (isStarted) return
        try {
            val recording = File.createTempFile("screen_record", ".video", context.cacheDir)
            out = FileOutputStream(recording)
            file = recording
            firstTimestamp = -1L
            mp4Index = 0L
            isStarted = true
            lifecycleObserver?.onStart()
            statusObserver?.onStart()
        } catch (e: IOException) {
            TGLog.i(TAG, "[start] $e")
            statusObserver?.onComplete(false, "")
        }
    }

    @Synchronized
    fun appendVideo(frame: AVFrames) {
        val data = frame.data ?: return
        if (!isStarted || firstTimestamp < 0 && !frame.isKeyFrame) return
        try {
            if (firstTimestamp < 0) {
                firstTimestamp = timeOf(frame)
                beginMp4(if (codecId != 0) codecId else frame.mediaCodec)
            }
            val time = timeOf(frame) - firstTimestamp
            if (mp4Index != 0L) {
                Mp4Writer.write(mp4Index, mp4Codec, data, data.size, time.toInt(), frame.isKeyFrame)
            } else {
                out?.write(data)
            }
            statusObserver?.onDurationUpdate(time)
        } catch (e: IOException) {
            TGLog.i(TAG, "[appendVideo] $e")
        }
    }

    /** AAC sound goes into the MP4 with the video; other sound is not kept. */
    @Synchronized
    fun appendAudio(frame: AVFrames) {
        val data = frame.data ?: return
        val time = timeOf(frame) - firstTimestamp
        if (mp4Index == 0L || !frame.isAudioAac || time < 0) return
        Mp4Writer.write(mp4Index, Mp4Writer.CODEC_AAC, data, data.size, time.toInt(), false)
    }

    /** From the first key frame on, H.264 (78) and H.265 (80) go to an MP4 through Mp4Writer, as MessageVideoDownloader writes them. */
    private fun beginMp4(codec: Int) {
        val recording = file ?: return
        mp4Codec = when (codec) {
            78 -> Mp4Writer.CODEC_H264
            80 -> Mp4Writer.CODEC_H265
            else -> return
        }
        val index = Mp4Writer.begin(recording.path)
        if (index == 0L) return
        out?.close()
        out = null
        mp4Index = index
    }

    /** A recording's frames (playback) carry their real time, which runs on from one file into the next. */
    private fun timeOf(frame: AVFrames): Long = if (frame.isPlayback) frame.times else frame.timestamp

    /** Ends the recording and moves it to path; done tells whether anything was saved. */
    @Synchronized
    fun finish(path: String, done: Consumer<Boolean>?) {
        if (!isStarted) {
            done?.accept(false)
            return
        }
        isStarted = false
        lifecycleObserver?.onStop()
        var saved = false
        try {
            out?.close()
            // an MP4 that got no frame it could write is not saved
            val muxed = mp4Index == 0L || Mp4Writer.end(mp4Index) == 0
            val recorded = file
            if (recorded != null && firstTimestamp >= 0 && muxed) {
                val target = File(path)
                target.parentFile?.mkdirs()
                recorded.copyTo(target, overwrite = true)
                saved = true
            }
            recorded?.delete()
        } catch (e: IOException) {
            TGLog.i(TAG, "[finish] $e")
        }
        out = null
        file = null
        mp4Index = 0L
        statusObserver?.onComplete(saved, path)
        done?.accept(saved)
    }

    /** Ends the recording without a target: it is kept in the cache folder. */
    fun finish(done: Consumer<Boolean>?) {
        finish(File(context.cacheDir, "screen_record_${System.currentTimeMillis()}.video").path, done)
    }

    companion object {
        private const val TAG = "DeviceScreenRecord"
    }
}
