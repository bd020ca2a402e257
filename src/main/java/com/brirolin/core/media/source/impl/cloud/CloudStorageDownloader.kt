/*
 * Downloads a bounded span of cloud-stored video and saves it as MP4 files, one recorder for each
 * video sub type. Calling download() resets the counters and checks a remote config for
 * permission. Once both that permission and the media source's init callback have arrived,
 * startVideoDownload seeks to the data source start and turns on frame production. Video frames go
 * to a DeviceScreenRecord chosen by sub type, and decoded audio is appended to every recorder.
 * When the source completes or fails, finishRecord is scheduled on the main handler: it saves each
 * recording under a path derived from fileUrl, then destroy releases the audio resources and
 * reports the byte count.
 */
package com.brirolin.core.media.source.impl.cloud

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.util.Consumer
import com.google.gson.annotations.SerializedName
import com.brirolin.base.toolkit.asTime
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.media.render.DeviceScreenRecord
import com.brirolin.core.media.source.MediaFrame
import com.tg.appcommon.android.TGLog
import com.tg.audio.MobileAEC
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.AacDecoder
import com.tg.data.media.AudioUtils
import com.tg.data.media.G711Code
import java.io.File
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap

/**
 * Provide the function of downloading cloud video to local
 */
class CloudStorageDownloader(private val context: Context, _deviceId: String) {

    /**
     * One entry per channel, where the channel is the video sub type; path is whatever location
     * the recorder or finishRecord reported for that channel.
     */
    data class DownloadResult(
        val channel: Int,
        val success: Boolean,
        val path: String? = null,
    )
    /**
     * Parsed from the v2/config/detail response; only downloadDeviceVideoPermitted is read, and
     * downloading continues only when it equals 1.
     */
    data class ConfigDetail(
        @SerializedName("create_at") var createAt: Long? = 0,
        @SerializedName("update_at") var updateAt: Long? = 0,
        @SerializedName("download_device_video_permitted") var downloadDeviceVideoPermitted: Int? = 0,
        @SerializedName("app_id") var appId: String?
    )
    /**
     * This class only ever calls onStart, the list form of onComplete and onError; onError can
     * come from the permission check, from source status, or from completion without a successful
     * obtain.
     */
    interface DownloaderStatusObserver {
        fun onStart()
        /**
         * @param channel Channel (sub type) of the recorded video
         * @param success Whether the recording was saved
         * @param path The uri of the recorded video, only valid if [success] is true and [channel] is valid.
         */
        @Deprecated("Use onComplete(results: List<DownloadResult>) instead. New method uses a unified result object for better type safety.") fun onComplete(channel: Int, success: Boolean, path: String)
        fun onComplete(results: List<DownloadResult>)
        fun onError(code: Int, message: String)
    }

    private val deviceId: String = _deviceId
    private var mediaSource: CloudStorageMediaSource = CloudStorageMediaSource(context, deviceId)
    private var fileUrl: String? = null
    private val tag = "CloudStorageDownloader"
    /**
     * downloadPermitted and ossInitialized together act as a rendezvous: whichever of fetchConfig
     * success or onInitSuccess arrives second posts startVideoDownload.
     */
    private var downloadPermitted: Boolean = false
    private var ossInitialized: Boolean = false
    /**
     * Makes startVideoDownload run at most once per download() call, even if both paths manage to
     * post it.
     */
    private var videoDownloadStarted: Boolean = false
    /**
     * Sum of payload sizes of every audio and video frame received, including video frames with
     * codec 0 that are not recorded; destroy skips the stats report while it is zero.
     */
    private var dataBytes: Long = 0
    /**
     * Set in seconds since the epoch, not milliseconds, and sent as start_time in the stats
     * report.
     */
    private var startTime: Long = 0

    /**
     * Whether the acquisition of remote data has been completed
     */
    private var obtainComplete = false

    /**
     * Used to determine whether the recording can be saved.
     */
    private var downloadSuccess = false


    /**
     * Video width
     */
    var witdh = 0

    /**
     * Video height
     */
    var height = 0

    var downloaderStatusObserver: DownloaderStatusObserver? = null
    /**
     * Recorders keyed by video sub type, created lazily in renderVideo and cleared when a new
     * download starts.
     */
    private var screenRecords: MutableMap<Int, DeviceScreenRecord> = ConcurrentHashMap()
    /**
     * Filled both by finishRecord's finish callbacks and by addOrUpdateDownloadResult, and cleared
     * after each delayed onComplete dispatch.
     */
    private var downloadResults: MutableList<DownloadResult> = ArrayList()
    private val videoFrameConsumer: Consumer<MediaFrame> = Consumer<MediaFrame> { onVideoFrame(this, it) }
    private val audioFrameConsumer = Consumer(this::renderAudio)
    private var aacDecoder: AacDecoder? = null
    private var mobileAec: MobileAEC? = null
    private var dcimPath = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM
    /**
     * Both handlers use the main looper but are kept separate, so scheduleFinishRecord clearing
     * mainHandler does not cancel a pending result dispatch on callbackHandler, and the reverse.
     */
    private var mainHandler: Handler = Handler(Looper.getMainLooper())
    private var callbackHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * The setter forwards the zone to the media source; the zone is also used to format times in
     * log lines.
     */
    var timeZone: TimeZone = TimeZone.getDefault()
        set(value) {
            field = value
            mediaSource.timeZone = value
        }
    /**
     * Taken from the data source start in setDataSource and used as the seek position when
     * production starts.
     */
    private var seekStartTime: Long = 0

    /**
     * Every status Ret from the source is passed to the observer as an error, with an empty
     * message if it has none.
     */
    private val sourceStatusConsumer: Consumer<Ret> = Consumer { ret: Ret ->
        downloaderStatusObserver?.onError(ret.code, ret.message ?: "")
    }

    init {
        TGLog.i(tag, "[CloudStorageDownloader] init")
        mediaSource.setObtainStatusObserver(object : CloudStorageMediaSource.ObtainStatusObserver {
            override fun onStart(time: Long) {
                Log.i(tag, "[ObtainStatus-Observer][onStart] time = ${time.asTime(timeZone)}")
                // Drops a finishRecord scheduled by an earlier completion or error, so a new
                // obtain cycle is not cut short.
                mainHandler!!.removeCallbacksAndMessages(null)
            }

            override fun onSuccess(time: Long) {
                downloadSuccess = true
                Log.i(tag, "[ObtainStatus-Observer][onSuccess] time = ${time.asTime(timeZone)}")
            }

            override fun onError(time: Long, code: Int, message: String) {
                Log.i(tag, "[ObtainStatus-Observer][onError] " + "time = ${time.asTime(timeZone)}, code = ${code}, message = $message ")
                // After an error, whatever has been recorded so far is saved 2 seconds later,
                // unless a newer schedule replaces it.
                scheduleFinishRecord(2000)
            }

            override fun onInitSuccess() {
                Log.i(tag, "[ObtainStatus-Observer][onInitSuccess] ")
                ossInitialized = true
                if (downloadPermitted) {
                    mainHandler.post { startVideoDownload() }
                }
            }

            //Complete
            override fun onComplete() {
                Log.i(tag, "[ObtainStatus-Observer][onComplete] ")
                obtainComplete = true
                // downloadSuccess is set by onSuccess and reset by onDataSourceChanged, so it
                // shows whether any segment of the current source was obtained; without one, an
                // error is reported and nothing is finished.
                if (!downloadSuccess) {
                    downloaderStatusObserver?.onError(-1, "download failed")
                } else {
                    TGLog.i(tag, "[onComplete] finishRecord")
                    scheduleFinishRecord(1000)
                }
            }

            override fun onDataSourceChanged(dataSource: CloudStorageMediaSource.DataSource) {
                downloadSuccess = false
                Log.i(
                    tag, "[ObtainStatus-Observer][onDataSourceChanged] ${dataSource.startTime?.let { it.asTime(timeZone) }} ----> ${dataSource.endTime?.let { it.asTime(timeZone) }}"
                )
            }
        })
        mediaSource.observeSourceObtainStatus(sourceStatusConsumer)
        mediaSource.observeVideoFrame(videoFrameConsumer)
        mediaSource.observeAudioFrame(audioFrameConsumer)
    }

    /**
     * With an empty fileUrl, finishRecord calls finish without a destination path.
     */
    fun download() {
        download("") { ignored -> }
    }

    fun download(consumer: Consumer<Ret>) {
        download("", consumer)
    }

    /**
     * fileUrl is either a path ending in .mp4 or a directory; finishRecord derives the output file
     * names from it.
     */
    fun download(fileUrl: String, consumer: Consumer<Ret>) {
        this.fileUrl = fileUrl
        TGLog.i(tag, "[download] observeVideoFrame fileUrl = $fileUrl ")

       // All per-run state is reset before the permission check, so a repeated call starts
       // counting bytes and time afresh.
       obtainComplete = false
        dataBytes = 0
        startTime = System.currentTimeMillis() / 1000

        downloadPermitted = false
        videoDownloadStarted = false
        fetchConfig { ret: Ret ->
            if (ret.success) {
                downloadPermitted = true
                TGLog.i(tag, "[download] downloadDeviceVideoPermitted success ossInitStatus:$ossInitialized")
                // If the source is not initialized yet, onInitSuccess will start the download once
                // it arrives.
                if (!ossInitialized) return@fetchConfig
                //FIXME if the later created DeviceScreenRecord does not start renderVideo, should I recycle the DeviceScreenRecord?
                mainHandler!!.post { startVideoDownload() }
            } else {
                downloaderStatusObserver?.onError(ret.code, ret.message)
                TGLog.i(tag, "[download] downloadDeviceVideoPermitted error = " + ret.message)
            }
        }
    }

    private fun startVideoDownload() {
        if (videoDownloadStarted) return
        videoDownloadStarted = true
        // Recorders left from an earlier run are dropped before new frames arrive.
        screenRecords!!.clear()
        TGLog.i(tag, "[startVideoDownload] ")
        mediaSource.seek(seekStartTime)
        mediaSource.enableProduce(true)
    }

    fun setDataSource(dataSource: CloudStorageMediaSource.DataSource) {
        TGLog.i(tag, "[setDataSource] dataSource = $dataSource")
        val dataSourceStartTime = dataSource.startTime
        val dataSourceEndTime = dataSource.endTime
        if (dataSourceStartTime == null || dataSourceEndTime == null) {
            TGLog.e(tag, "[setDataSource] dataSource startTime or endTime is null")
            return
        }
        // The span is capped at 30000 past its start; e.g. start 1,000,000 and end 1,100,000
        // becomes end 1,030,000, while end 1,020,000 is left unchanged.
        if (dataSourceStartTime + 30000 < dataSourceEndTime) {
            dataSource.endTime= dataSourceStartTime + 30000
            TGLog.i(tag, "[setDataSource] dataSource endTime is too long, set to ${dataSource.endTime?.let { it.asTime(timeZone) }}")
        }
        mediaSource.setDataSource(dataSource)
        // startTime is known to be non-null here, so the fallback to 0 does not apply.
        seekStartTime = dataSource.startTime ?: 0
    }

    /**
     * Clearing every pending message first means only the latest schedule runs; e.g. an error at t
     * followed by completion at t+500 finishes once, at t+1500.
     */
    private fun scheduleFinishRecord(delayMs: Long) {
        mainHandler?.removeCallbacksAndMessages(null)
        mainHandler?.postDelayed({ finishRecord() }, delayMs)
    }


    private fun finishRecord() {
        TGLog.i(tag, "[finishRecord] ")
        for (entry in screenRecords!!.entries) {
            val index = entry.key
            val deviceScreenRecord = entry.value
            TGLog.i(tag, "[finishRecord] index = $index")
            // Used only when fileUrl is a directory: index 0 gives TG-<millis>.mp4 and index 1
            // gives TG-<millis>_1.mp4.
            val subTitle =  "TG-${System.currentTimeMillis()}" + if (index >= 1) "_$index.mp4" else ".mp4"
            TGLog.i(tag, "[finishRecord] sdDirPath = $fileUrl")
            val sdDirPath: String = fileUrl ?: ""
            val file = if (sdDirPath.isNotEmpty()) {
                val pathFile = File(sdDirPath)
                // For "/a/b/clip.mp4", index 0 saves to /a/b/clip.mp4 and index 2 to
                // /a/b/clip_2.mp4, so each channel gets its own file in the same folder.
                if (pathFile.extension == "mp4") {
                    val nameWithoutExtension = pathFile.nameWithoutExtension
                    File(pathFile.parent, if (index >= 1) "${nameWithoutExtension}_$index.mp4" else "$nameWithoutExtension.mp4")
                } else {
                    File(pathFile, subTitle)
                }
            } else {
                null
            }
            file?.let {
                // The finish callback adds its result straight to downloadResults, without the
                // per-channel check done in addOrUpdateDownloadResult.
                deviceScreenRecord.finish(it.absolutePath) { success ->
                    val downloadResult = DownloadResult(index, success, it.absolutePath)
                    downloadResults!!.add(downloadResult)
                    if (success) Log.i(tag, "[ObtainStatus-Observer][onComplete] 录屏已保存到 ${it.absolutePath}")
                    else Log.i(tag, "[ObtainStatus-Observer][onComplete] 录屏保存失败")
                }
            }
            if (file == null){
                TGLog.i(tag, "[finishRecord] file = null")
                deviceScreenRecord.finish { success ->
                    if (success) Log.i(tag, "[ObtainStatus-Observer][onComplete] 录屏已保存在临时目录")
                    else Log.i(tag, "[ObtainStatus-Observer][onComplete] 录屏保存失败")
                }
            }
        }
        // destroy runs right after the finish calls are issued, without waiting for their
        // callbacks.
        destroy()
    }

    fun destroy() {
        TGLog.i(tag, "[destroy] ")
        // The AEC is closed and nulled, so a later audio frame at 8 kHz would create a new one.
        if (mobileAec != null) {
            mobileAec!!.close()
            mobileAec = null
            TGLog.i(tag, "[stop][mobileAEC] close")
        }

        if (aacDecoder != null) {
            aacDecoder!!.stop()
        }
        // With no bytes received, no stats report is sent.
        if (dataBytes<=0){
            return
        }
        // The report's outcome is ignored through discardRet.
        reportStreamingRecord(Consumer { discardRet(it) })
    }

    private fun renderVideo(frame: MediaFrame) {
        dataBytes += (frame.data.data?.size ?: 0)
        val codecId = frame.data.mediaCodec
        val subType = frame.data.subType
        // Frames with codec 0 still count toward dataBytes but never create or feed a recorder.
        if (codecId == 0) return
        var screenRecord = screenRecords!![subType]
        if (screenRecord == null) {
            screenRecord = DeviceScreenRecord(context)
            screenRecord.codecId = codecId
            // The observer captures this sub type, so each recorder's completion is reported under
            // its own channel.
            screenRecord.setRecordStatusObserver(object : DeviceScreenRecord.RecordStatusObserver {
                override fun onComplete(ok: Boolean, uri: String) {
                    TGLog.i(tag, "[onComplete] success = " + ok + ",subType = " + subType + "  path = " + uri)
                    addOrUpdateDownloadResult(subType, ok, uri)
                }

                override fun onDurationUpdate(v: Long) {
                }

                override fun onStart() {
                    downloaderStatusObserver?.onStart()
                }
            })
            TGLog.i(tag, "[renderVideo] create new DeviceScreenRecord subType = $subType")
            screenRecords!![subType] = screenRecord
        }
        // The codec id is refreshed on every frame, not only when the recorder is created.
        screenRecord.codecId = codecId
        if (!screenRecord.isStarted) {
            screenRecord.start()
        }
        screenRecord.appendVideo(frame.data)
    }

    /**
     * Only the first result per channel is kept. Each call restarts a 200 ms timer, so results
     * arriving within 200 ms of each other reach the observer as one list, which is then cleared.
     */
    private fun addOrUpdateDownloadResult(subType: Int, success: Boolean,uri: String?){
        val existingResult = downloadResults.find { it.channel == subType }
        if (existingResult == null) {
            downloadResults.add(DownloadResult(subType, success,uri))
        } else {
            TGLog.i(tag, "[addOrUpdateDownloadResult] Channel $subType already exists in downloadResults")
        }
        callbackHandler.removeCallbacksAndMessages(null)
        callbackHandler.postDelayed({
            downloaderStatusObserver?.onComplete(downloadResults!!)
            downloadResults?.clear()
        }, 200)
    }

    private fun prepareAec(audioSample: Int) {
        if (mobileAec == null) {
            // The AEC is created only when the sample rate equals the 8000 Hz value; otherwise it
            // stays null, prepare is skipped through the safe call, and creation is tried again on
            // the next frame.
            if (audioSample == MobileAEC.SamplingFrequency.FS_8000Hz.fs) {
                mobileAec = MobileAEC(MobileAEC.SamplingFrequency.FS_8000Hz)
                TGLog.i(tag, "[renderAudio] 【MobileAEC 】 init")
            }
            mobileAec?.prepare()
        }
    }

    /**
     * 处理音频
     */
    private fun renderAudio(frame: MediaFrame) {
        // Bytes are counted before the null check.
        dataBytes += (frame.data.data?.size ?: 0)
        if (frame.data == null || frame.data.data == null) return
        prepareAec(frame.data.audioSample)
        // AAC frames reach the recorders asynchronously through the decoder listener; other frames
        // are decoded as G711 A-law on this thread.
        if (frame.data.isAudioAac) {
            decodeAac(frame.data)
        } else {
            //首先解码为短整型数组
            processAudioFrames(frame.data)
        }
    }

    private fun reportStreamingRecord(consumer: Consumer<Ret>) {
        // Reports device uuid, start time in seconds, total bytes, and fixed mode and type values
        // for this cloud download.
        Http.build().path("v2/stats/report/streaming-record").param("uuid", deviceId).param("start_time", startTime).param("p2p_mode", "download").param("data_bytes", dataBytes).param("type", "cloud").post { response: HttpResponse ->
            if (response.isSuccess) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(response.code ?: -1, response.message ?: ""))
            }
        }
    }

    /**
     * Determine whether downloading cloud videos is supported before downloading.
     *
     * @param consumer Callback for the result of the check.
     */
    private fun fetchConfig(consumer: Consumer<Ret>) {
        Http.build().path("v2/config/detail").get { response: HttpResponse ->
            if (response.isSuccess) {
                val detail = response.parse(ConfigDetail::class.java)
                if (detail != null) {
                    // A missing flag or any value other than 1 is treated as not permitted.
                    if (detail.downloadDeviceVideoPermitted == null || detail.downloadDeviceVideoPermitted != 1) {
                        consumer.accept(Ret.error(-1, "Downloading device videos is not allowed, please contact the platform."))
                    } else {
                        consumer.accept(Ret.success())
                    }
                } else {
                    consumer.accept(Ret.error(-1, "error while parse from json"))
                }
            } else {
                consumer.accept(Ret.error(response.code ?: -1, response.message ?: ""))
            }
        }
    }

    private fun processAudioFrames(frame: AVFrames) {
        // A-law decoding gives one 16-bit sample per input byte, so the array is as long as the
        // payload.
        val temp = ShortArray(frame.data.size)
        G711Code.G711aDecoder(temp, frame.data, temp.size)
        // Noise suppression runs only with an AEC present and a whole number of 80-sample blocks;
        // e.g. 160 bytes gives 160 samples and is processed, while 100 bytes passes through
        // unchanged.
        val isFrame80th = temp.size % 80 == 0
        if (mobileAec == null || !isFrame80th) {
            dispatchAudio(temp, frame)
        } else {
            val data = ShortArray(temp.size)
            mobileAec!!.nsxProcess(temp, data)
            dispatchAudio(data, frame)
        }
    }

    private fun decodePcm(frame: AVFrames) {
        var shorts: ShortArray
        val data = frame.data
        val size = data.size
        shorts = ShortArray(size)
        try {
            // n bytes hold n/2 little-endian shorts, so asking for n shorts underflows and the
            // catch reads n/2 instead; e.g. 2048 bytes gives 1024 samples.
            ByteBuffer.wrap(frame.data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts)
        } catch (e: BufferUnderflowException) {
            shorts = ShortArray(size / 2)
            ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts)
        }
        dispatchAudio(shorts, frame)
    }

    /**
     * 分发音频帧
     */
    private fun dispatchAudio(mData: ShortArray, frame: AVFrames) {
        // Empty sample arrays are dropped, so no recorder gets a zero-length audio frame.
        if (mData == null || mData.isEmpty()) return
        // A new frame keeps the original flags and timestamp, with the samples re-encoded as
        // little-endian 16-bit, two bytes each.
        val avFrames = AVFrames(frame.flags, null, frame.timestamp)
        val frameData = ByteArray(mData.size * 2)
        ByteBuffer.wrap(frameData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(mData)
        avFrames.data = frameData
        // Format 10 is resampled from 16k to 8k and passed on as format 2
        if (avFrames.flags == 10) {
            avFrames.data = AudioUtils.G711Resample16kTo8k(frameData)
            avFrames.flags = 2
        }
        // The same frame object is appended to every active recorder, so all channels share one
        // audio track's data.
        for ((key, value) in screenRecords!!) {
            value.appendAudio(avFrames)
        }
    }

    /**
     * Decode to short array and dispatch for recording
     */
    private fun decodeAac(frame: AVFrames?) {
        // The decoder is created once and kept; its listener sends each decoded frame through
        // decodePcm and on to dispatchAudio.
        if (aacDecoder == null) {
            aacDecoder = AacDecoder()
            aacDecoder!!.setOnAacDecoderListener {frames ->
                if (frames != null) {
                    decodePcm(frames)
                }
            }
        }
        if (aacDecoder != null) {
            // The decoder is started on first use and again whenever it reports not ready, such as
            // after destroy stopped it.
            if (!aacDecoder!!.isDecoderReady) {
                aacDecoder!!.start()
            }

            if (frame != null && frame.data != null) {
                aacDecoder!!.decode(frame)
            }
        }
    }

    companion object {
        /**
         * Used as the stats report callback, where the outcome needs no handling.
         */
        private fun discardRet(it: Ret) {
            //nop
        }

        /**
         * Static bridge used by videoFrameConsumer to pass each source video frame to the
         * instance's renderVideo.
         */
        private fun onVideoFrame(self: CloudStorageDownloader, frame: MediaFrame) {
            self.renderVideo(frame)
        }
    }
}
