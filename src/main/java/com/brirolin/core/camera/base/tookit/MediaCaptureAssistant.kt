/*
 * Dumps media streams to files under a root directory while a capture session is on: raw PCM for
 * sent, received and played audio, plus per-channel video bitstreams or JPEG frames. start must
 * run before any enqueue call does anything; until then, and after stop, every enqueue returns at
 * once. Each stream lazily creates its file on first use and caches it in a field, and all writes
 * go through appendToFile. Video writing waits on one formatDetected flag that is shared by every
 * channel and is not reset by start or stop.
 */
package com.brirolin.core.camera.base.tookit

import com.tg.appcommon.android.TGLog
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.ShortBuffer

object MediaCaptureAssistant {

    /**
     * Next JPEG name inside an MJPEG directory; start sets it back to zero.
     */
    private var fileCounter = 0L
    private var formatDetected = false
    private val videoFiles = HashMap<Int, File>()
    private var receivedAudioFile: File? = null
    private var playedAudioFile: File? = null
    private var sentAudioFile: File? = null
    private var rootDir: File? = null

    /**
     * Only start and stop change this, so it alone gates the enqueue methods.
     */
    var enabled = false
        private set

    fun enqueueSentAudio(pcmData: ByteArray) {
        if (!enabled) {
            return
        }
        val root = rootDir ?: return
        try {
            // Sent audio already arrives as bytes and is appended unchanged.
            val file = sentAudioFile ?: File(root, "sent_audio.pcm").also {
                sentAudioFile = it
                it.createNewFile()
            }
            appendToFile(file, pcmData)
        } catch (e: Throwable) {
        }
    }

    fun enqueuePlayedAudio(pcmData: ShortArray) {
        if (!enabled) {
            return
        }
        val root = rootDir ?: return
        try {
            val file = playedAudioFile ?: File(root, "received_audio_play" +
                    ".pcm").also {
                playedAudioFile = it
                it.createNewFile()
            }
            // Each 16-bit sample becomes two little-endian bytes, e.g. 160 samples make 320 bytes,
            // and the sample 0x0102 is written as 02 01.
            val bytes = ByteArray(pcmData.size * 2) // 2 bytes per short (16-bit PCM)
            val byteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            val shortBuffer: ShortBuffer = byteBuffer.asShortBuffer()
            shortBuffer.put(pcmData)
            appendToFile(file, bytes)
        } catch (e: Throwable) {
        }
    }

    fun enqueueReceivedAudio(pcmData: ShortArray) {
        if (!enabled) {
            return
        }
        val root = rootDir ?: return
        try {
            val file = receivedAudioFile ?: File(root, "received_audio_origin" +
                    ".pcm").also {
                receivedAudioFile = it
                it.createNewFile()
            }
            // Recreates the file if it was removed after being cached, so later appends continue
            // in a fresh file.
            if (!file.exists()) {
                TGLog.i(TAG, "[enqueueReceivedAudio] enqueue, but not exist.")
                file.createNewFile()
                TGLog.i(TAG, "[enqueueReceivedAudio] enqueue, but not exist. fix: ${file.exists()}")
            }
            val bytes = ByteArray(pcmData.size * 2) // 2 bytes per short (16-bit PCM)
            val byteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            val shortBuffer: ShortBuffer = byteBuffer.asShortBuffer()
            shortBuffer.put(pcmData)
            appendToFile(file, bytes)
        } catch (e: Throwable) {
        }
    }

    fun enqueueReceivedVideo(
        codecId: Int,
        keyFrame: Boolean,
        data: ByteArray,
        channel: Int = 0
    ) {
        if (!enabled) {
            return
        }
        val root = rootDir ?: return
        try {
            // The first frame seen on a channel only creates its target and then returns, so that
            // frame itself is never written.
            if (!videoFiles.containsKey(channel)) {
                // Only the low 16 bits of codecId are compared. Any other codec gets a ".unknown"
                // file, which is written only once some channel has set formatDetected.
                val extension = when (codecId.toShort()) {
                    78.toShort() -> ".h264"
                    80.toShort() -> ".h265"
                    79.toShort() -> ".mjpeg"
                    else -> ".unknown"
                }
                // MJPEG 以目录保存，每帧一个 jpg 文件
                val file = File(root, "received_video_$channel$extension").also {
                    if (it.name.endsWith(".mjpeg")) {
                        TGLog.i(TAG, "[enqueueReceivedVideo] craete dir ret = ${it.mkdirs()}, ${it.absolutePath}")
                    } else {
                        TGLog.i(TAG, "[enqueueReceivedVideo] craete file ret = ${it.createNewFile()}, ${it.absolutePath}")
                    }
                }
                videoFiles[channel] = file
                return
            } else {
                // 收到 H264/H265 关键帧或 MJPEG 帧后才开始写入
                if (!formatDetected) {
                    // H.264/H.265 streams begin writing at a key frame, while any frame with the
                    // MJPEG id sets the flag at once.
                    if (keyFrame && codecId.toShort() in listOf(78.toShort(), 80.toShort())) {
                        formatDetected = true
                    }
                    if (codecId.toShort() == 79.toShort()) {
                        formatDetected = true
                    }
                }
                if (formatDetected) {
                    val file = videoFiles[channel] ?: return
                    if (!file.exists()) {
                        TGLog.i(TAG, "[enqueueReceivedVideo] enqueue, but not exist.")
                        if (codecId.toShort() == 79.toShort()) {
                            file.mkdirs()
                        } else {
                            file.createNewFile()
                        }
                        TGLog.i(TAG, "[enqueueReceivedVideo] enqueue, but not exist. fix: ${file.exists()}")
                    } else if (file.length() > 20 * 1024 * 1024) {
                        val ret = file.delete()
                        file.createNewFile()
                        TGLog.i(TAG, "[enqueueReceivedVideo] file exceeded size, delete ret = $ret, ${file.absolutePath}")
                    }
                    appendToFile(file, data)
                    return
                }
            }
        } catch (e: Throwable) {
            TGLog.d(TAG, "[enqueueReceivedVideo] ERROR $e")
        }
    }

    private fun appendToFile(file: File, data: ByteArray) {
        try {
            // A regular file gets the bytes appended. Anything else is treated as the MJPEG
            // directory, and each call writes a new numbered file such as 0.jpg, then 1.jpg.
            if (file.isFile) {
                FileOutputStream(file, true).use { outputStream ->
                    outputStream.write(data)
                }
            } else {
                FileOutputStream(File(file, "${fileCounter++}.jpg"), true).use { outputStream ->
                    outputStream.write(data)
                }
            }
        } catch (e: Throwable) {
            TGLog.i(TAG, "[enqueue] ERROR $e")
        }
    }

    fun start(root: File) {
        enabled = true
        fileCounter = 0
        rootDir = root
    }

    fun stop() {
        enabled = false
        rootDir = null
    }

    private const val TAG = "MediaCaptureAssistant_"
}
