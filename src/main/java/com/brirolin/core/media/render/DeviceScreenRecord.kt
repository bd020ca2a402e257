package com.brirolin.core.media.render

import android.content.Context
import androidx.core.util.Consumer
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.AVFrames
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Records what a render plays: from start() the video frames (the device's own stream) go to a
 * file in the cache folder; finish() moves it to the path asked for. The size says at which size
 * the recording is meant to be kept.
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
        val stream = out ?: return
        if (firstTimestamp < 0 && !frame.isKeyFrame) return
        try {
            stream.write(frame.data)
            if (firstTimestamp < 0) firstTimestamp = frame.timestamp
            statusObserver?.onDurationUpdate(frame.timestamp - firstTimestamp)
        } catch (e: IOException) {
            TGLog.i(TAG, "[appendVideo] $e")
        }
    }

    /** Sound is not kept in the recorded stream. */
    fun appendAudio(frame: AVFrames) {
    }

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
            val recorded = file
            if (recorded != null && firstTimestamp >= 0) {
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
