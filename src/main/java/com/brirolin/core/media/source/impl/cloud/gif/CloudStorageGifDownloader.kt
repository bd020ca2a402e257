/*
 * Builds an animated GIF from a time range of cloud-stored video. setDataSource passes the range
 * to a CloudStorageMediaSource, and createGif later seeks to the range's start and turns on frame
 * production. Key frames that arrive are fed to a hardware decoder, which is created on first use,
 * and each decoded image becomes a Bitmap kept in memory. After the source reports completion, the
 * frames that follow schedule an export on the main thread. The export writes a thinned run of the
 * bitmaps through GifEncoder, reports to the callback and frees the decoder and bitmaps.
 */
package com.brirolin.core.media.source.impl.cloud.gif

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.util.Consumer
import com.brirolin.base.toolkit.TGThreadPool
import com.brirolin.base.toolkit.asTime
import com.brirolin.core.media.source.MediaFrame
import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource
import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource.DataSource
import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource.ObtainStatusObserver
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.ImageUtil
import com.tg.data.media.MediaCodecDecoder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.TimeZone

internal class CloudStorageGifDownloader(private val context: Context, _deviceId: String) {
    private val deviceId: String = _deviceId
    /**
     * The observer and frame consumer for this source are registered in init, so frames only flow
     * once createGif enables production.
     */
    private var mediaSource = CloudStorageMediaSource(context, _deviceId)
    private val tag = "CloudStorageGifDownloader"
    private var timeZone = TimeZone.getDefault()
    private var dataReady: Boolean = false
    /**
     * Set by the observer's onComplete and reset by createGif; renderVideo checks it to decide
     * when to schedule the export.
     */
    private var downloadComplete: Boolean = false

    private var decoder: MediaCodecDecoder? = null
    private var bufferInfo = MediaCodec.BufferInfo()
    /**
     * MediaCodec takes dequeue timeouts in microseconds, so 1000 is one millisecond.
     */
    private val dequeueTimeout: Long = 1000
    private var startTime: Long = 0
    /**
     * Decoded frames in arrival order; exportGif picks from this list and release clears it.
     */
    private var bitmaps = mutableListOf<Bitmap>()
    private lateinit var consumer: GifCallback
    /**
     * exportGif keeps every frameDelay-th bitmap, so the value must be above zero because it is
     * used as a modulus.
     */
    var frameDelay = 2
    var gifDelay = 1000
    private var filePath = ""
    private val frameConsumer = Consumer<MediaFrame> {
        renderVideo(it)
    }

    var maxWidth = 640
    var maxHeight = 360

    /**
     * Bound to the main looper, so the export and both callback methods run on the main thread.
     */
    private var handler = Handler(Looper.getMainLooper())

    /**
     * The decoder is rebuilt by initCodec on the next key frame, so this object can start decoding
     * again after release.
     */
    fun release() {
        decoder?.release()
        decoder = null
        bitmaps.clear()
    }

    /**
     * The callback is stored before production starts because exportGif reads it, and it is a
     * lateinit field.
     */
    fun createGif(fileName: String, consumer: GifCallback) {
        filePath = fileName
        this.consumer = consumer
        TGLog.i(tag, "[setDataSource] fileName $fileName")
        downloadComplete = false
        TGThreadPool.executeDelay({
            // startTime comes from setDataSource and is 0 if that was never called.
            mediaSource.seek(startTime)
            mediaSource.enableProduce(true)
        }, 1000)
    }

    fun setDataSource(dataSource: DataSource) {
        // A null start time becomes 0, which is also where createGif seeks.
        startTime = dataSource.startTime ?: 0
        TGLog.i(tag, "[setDataSource] ${startTime.asTime(timeZone)} ----> ${dataSource.endTime?.asTime(timeZone)}")
        mediaSource.setDataSource(dataSource)
    }

    /**
     * 初始化硬件解码器
     */
    private fun initCodec(mediaCodecType: Int) {
        try {
            if (decoder == null) {
                // Assigned only after apply returns, so if initMediaCodec throws, decoder stays
                // null and the next key frame tries again.
                decoder = MediaCodecDecoder().apply {
                    setVideoDecoderMode(1)
                    // Always sized 640x360 whatever maxWidth and maxHeight are; the codec type
                    // comes from the frame.
                    initMediaCodec(null, 640, 360, mediaCodecType)
                }
            }
        } catch (e: IOException) {
            TGLog.e(tag, " initCodec IOException${e.message}")
        }
    }

    /**
     * 硬件解码视频帧
     */
    private fun decodeFrames(frames: AVFrames) {
        // With no codec the frame is dropped without a log entry.
        if (decoder?.mediaCodec == null) return
        val mediaCodec = decoder?.mediaCodec ?: return
        try {
            // Each call submits at most one frame; if no input buffer frees up within the timeout,
            // the frame is lost, but ready outputs are still drained below.
            val inputIndex = mediaCodec.dequeueInputBuffer(dequeueTimeout)
            if (inputIndex >= 0) {
                val inputBuffer = mediaCodec.getInputBuffer(inputIndex)
                inputBuffer?.run {
                    clear()
                    put(frames.data, 0, frames.data.size)
                    // 提交解码器解码
                    mediaCodec.queueInputBuffer(
                        inputIndex, 0, frames.data.size, frames.timestamp, 0
                    )
                }
            } else TGLog.e(tag, "[mediaCodecDecode]inputBufferIndex index:$inputIndex")

            // 获取已完成的output缓存的index，没有可用的缓存时结束
            while (true) {
                // Keeps pulling decoded outputs until none is ready, so one input can add zero,
                // one or several bitmaps.
                val outputIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 1000)
                if (outputIndex >= 0) {
                    val outputImage = mediaCodec.getOutputImage(outputIndex)
                    if (outputImage != null) {
                        val bitmap = ImageUtil.imageToBitmap(outputImage, maxWidth, maxHeight)
                        bitmaps.add(bitmap)
                        TGLog.i(tag, "[mediaCodecDecode] [add image]:${bitmaps.size}")
                        outputImage.close()
                    }
                    // The buffer is released whether or not an image could be read from it.
                    mediaCodec.releaseOutputBuffer(outputIndex, true)
                } else {
                    TGLog.i(tag, "[mediaCodecDecode]MediaFormat outputIndex:$outputIndex")
                    // A format change is only logged, and it ends this drain pass like any other
                    // negative index.
                    if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) { // format变化
                        val newFormat = mediaCodec.outputFormat
                        var width: Int
                        var height: Int
                        if ((newFormat.containsKey("crop-left") && newFormat.containsKey("crop-right")) && (newFormat.containsKey("crop-bottom") && newFormat.containsKey("crop-top"))) {
                            // Crop bounds are inclusive: crop-left 0 and crop-right 639 give a
                            // width of 640.
                            width = newFormat.getInteger("crop-right") + 1 - newFormat.getInteger("crop-left")
                            height = newFormat.getInteger("crop-bottom") + 1 - newFormat.getInteger("crop-top")
                        } else {
                            width = newFormat.getInteger(MediaFormat.KEY_WIDTH)
                            height = newFormat.getInteger(MediaFormat.KEY_HEIGHT)
                        }
                        TGLog.i(tag, "[mediaCodecDecode]MediaFormat Width:$width Height:$height")
                    }
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            TGLog.e(tag, "[mediaCodecDecode][decodeByteArray error ]: ${e.message}")
        }
    }

    private fun renderVideo(mediaFrame: MediaFrame) {
        mediaFrame.data?.apply {
            // Frames that are not key frames are neither decoded nor kept.
            if (isKeyFrame) {
                initCodec(mediaCodec)
                decodeFrames(this)
                TGLog.d(tag, "[renderVideo] mediaFrame ${mediaFrame.data?.timestamp}")
            }
        }
        if (downloadComplete) {
            // Every frame after completion cancels the pending export and restarts the one-second
            // wait, so the export runs one second after the last such frame.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                exportGif()
            }, 1000)
        }
    }

    private fun exportGif() {
        // With no bitmaps nothing is written, the callback is not called and release is skipped.
        if (bitmaps.size > 0) {
            TGLog.i(tag, "[exportGif] vBitmapQueue size ${bitmaps.size}")
            val gif = File(filePath)
            // Any existing file at the path is deleted, so a new export replaces the old file.
            if (gif.exists()) {
                gif.delete()
            }
            val out = FileOutputStream(gif)
            try {
                val encoder = GifEncoder()
                encoder.setDelay(gifDelay) // 设置本祯帧的延时
                encoder.setRepeat(0)

                encoder.start(out)
                TGLog.i(tag, "[exportGif] frameDelay $frameDelay ")
                // With 10 bitmaps and frameDelay 2, indexes 0 to 7 are scanned and 0, 2, 4 and 6
                // are added; index 9 is added below, giving 5 frames.
                for (i in 0 until (bitmaps.size - frameDelay)) {
                    TGLog.i(tag, "[exportGif] index $i ", i % frameDelay)
                    if (i % frameDelay == 0) {
                        encoder.addFrame(bitmaps[i])
                    }
                }
                // The final decoded frame is always the GIF's last frame, and the loop above never
                // reaches it, so it is not added twice.
                encoder.addFrame(bitmaps[bitmaps.size - 1])
                encoder.finish()
                TGLog.i(tag, "[exportGif] success $filePath")
                handler.post {
                    consumer.onSuccess(gif)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                handler.post {
                    consumer.onError(e)
                }
            }
            // Runs after both success and IOException, and frees the decoder and bitmaps for this
            // export.
            release()
        } else {
            TGLog.i(tag, "[exportGif] vBitmapQueue is empty")
        }
    }

    init {
        mediaSource.setObtainStatusObserver(object : ObtainStatusObserver {
            override fun onStart(timestamp: Long) {
                Log.i(tag, "[ObtainStatus-Observer][onStart] time = ${timestamp.asTime(timeZone)}")
            }

            override fun onSuccess(timestamp: Long) {
                dataReady = true
                Log.i(tag, "[ObtainStatus-Observer][onSuccess] time = ${timestamp.asTime(timeZone)}")
            }

            override fun onError(timestamp: Long, errorCode: Int, errorMsg: String) {
                Log.i(tag, "[ObtainStatus-Observer][onError] time = ${timestamp.asTime(timeZone)}, code = $errorCode, message = $errorMsg ")
            }

            override fun onDataSourceChanged(dataSource: DataSource) {
                dataReady = false
                Log.i(tag, "[ObtainStatus-Observer][onDataSourceChanged] ${dataSource.startTime?.asTime(timeZone)} ----> ${dataSource.endTime?.asTime(timeZone)}")
            }

            override fun onComplete() {
                Log.i(tag, "[ObtainStatus-Observer][onComplete] ")
                // The export starts from renderVideo when the next frame arrives, not from here.
                downloadComplete = true
            }

            override fun onInitSuccess() {
            }
        })
        // 注册码流接收观察者
        mediaSource.observeVideoFrame(frameConsumer)
    }
}
