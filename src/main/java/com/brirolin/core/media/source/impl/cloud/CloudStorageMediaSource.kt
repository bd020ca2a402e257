package com.brirolin.core.media.source.impl.cloud

import android.content.Context
import androidx.core.util.Consumer
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.media.source.MediaFrame
import com.brirolin.core.media.source.MediaSource
import com.brirolin.iot.core.cloud.storage.ObjectStorageService
import com.brirolin.iot.core.cloud.storage.Observer
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.CloudDecodeThread
import com.tg.data.media.OnCloudDecodeListener
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArraySet

/**
 * A device's cloud recording from the object storage: the span of the data source is read file by
 * file (one file each 5 seconds, see ObjectStorageService), decrypted with the device key of the
 * day's index and split into frames for the observers while production is enabled.
 */
class CloudStorageMediaSource(private val context: Context, deviceId: String) : MediaSource() {

    /** A span of the recording (ms) and the storage it is kept in. */
    data class DataSource(var startTime: Long?, var endTime: Long?, var storageId: String?)

    /** Told how reading the files goes (times: the file asked for). */
    interface ObtainStatusObserver {
        fun onStart(time: Long)
        fun onSuccess(time: Long)
        fun onError(time: Long, code: Int, message: String)
        /** The object storage is ready. */
        fun onInitSuccess()
        /** Every file of the span was read and its frames given out. */
        fun onComplete()
        fun onDataSourceChanged(dataSource: DataSource)
    }

    companion object {
        const val TAG = "CloudStorageMediaSource"
        const val FILE_SPAN_MS = 5000L
    }

    private var obtainStatusObserver: ObtainStatusObserver? = null
    private val statusObservers = CopyOnWriteArraySet<Consumer<Ret>>()
    private var dataSource: DataSource? = null
    private var configuredStorageId: String? = null
    @Volatile private var configured = false
    @Volatile private var position = 0L
    @Volatile private var obtaining = false
    @Volatile private var obtainDone = false
    private var decoder: CloudDecodeThread? = null
    private var decryptKey: String? = null
    /** Files are read once the day's index told the key (or that there is none). */
    @Volatile private var keyFetched = false
    var timeZone: TimeZone = TimeZone.getDefault()
        set(value) {
            field = value
            storage.timeZone = value
        }

    private val storageObserver = object : Observer {
        override fun onConfiguredSuccess() {
            configured = true
            obtainStatusObserver?.onInitSuccess()
            if (produceEnabled) obtainNext()
        }

        override fun onConfiguredFailure(errorCode: Int, errorMessage: String) {
            TGLog.i(TAG, "[onConfiguredFailure] $errorCode, $errorMessage")
            notifyStatus(Ret.error(errorCode, errorMessage))
        }

        override fun onDownloadStart(fileTime: Long) {
            obtainStatusObserver?.onStart(fileTime)
        }

        override fun onDownloadSuccess(byteArray: ByteArray, fileTime: Long) {
            obtainStatusObserver?.onSuccess(fileTime)
            // the time its file starts at (fileTime is the time asked for), which its frames count from
            decoder()?.addData(byteArray, DateUtil.getTimestampFiveSec(fileTime))
            obtaining = false
            obtainNext()
        }

        override fun onDownloadFailure(errorCode: Int, errorMessage: String, fileTime: Long) {
            obtainStatusObserver?.onError(fileTime, errorCode, errorMessage)
            notifyStatus(Ret.error(errorCode, errorMessage))
            obtaining = false
            obtainNext()
        }
    }

    private val storage = ObjectStorageService(context, deviceId, storageObserver)

    init {
        this.deviceId = deviceId
        storage.timeZone = timeZone
    }

    override fun playType(): Int = PLAY_TYPE_CLOUD

    fun setObtainStatusObserver(observer: ObtainStatusObserver?) {
        obtainStatusObserver = observer
    }

    /** Errors of the storage (access refused, a file not read) as they come. */
    fun observeSourceObtainStatus(consumer: Consumer<Ret>) {
        statusObservers.add(consumer)
    }

    fun unObserveSourceObtainStatus(consumer: Consumer<Ret>) {
        statusObservers.remove(consumer)
    }

    private fun notifyStatus(ret: Ret) {
        statusObservers.forEach { it.accept(ret) }
    }

    /** Takes the span to read; a new storage is set up first (onInitSuccess tells when it is). */
    fun setDataSource(dataSource: DataSource) {
        this.dataSource = dataSource
        position = dataSource.startTime ?: 0
        obtainDone = false
        obtainStatusObserver?.onDataSourceChanged(dataSource)
        keyFetched = false
        fetchDecryptKey(position)
        val storageId = dataSource.storageId ?: ""
        if (storageId != configuredStorageId) {
            configuredStorageId = storageId
            configured = false
            storage.enqueue(storageId, position)
        }
    }

    /** Reading goes on from the file of this time. */
    fun seek(time: Long) {
        position = time
        obtainDone = false
        obtainNext()
    }

    override fun enableProduce(enable: Boolean) {
        super.enableProduce(enable)
        if (enable && configured) obtainNext()
    }

    fun destroy() {
        enableProduce(false)
        decoder?.stop()
        decoder = null
        storage.destroy()
    }

    /** The device key comes with the index of the day (v2/cloud/videos/<device>/<date>). */
    private fun fetchDecryptKey(time: Long) {
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = this@CloudStorageMediaSource.timeZone }.format(time)
        Http.build().path("v2/cloud/videos/$deviceId/$date").get { response ->
            val key = if (response.isSuccess) response.parse(CloudVideoIndex.IndexResp::class.java)?.decryptKey else null
            TGLog.i(TAG, "[fetchDecryptKey] $date: ${if (key.isNullOrEmpty()) "no key" else "key"}")
            decryptKey = key
            decoder?.setDesKey(key)
            keyFetched = true
            obtainNext()
        }
    }

    @Synchronized
    private fun obtainNext() {
        val source = dataSource ?: return
        if (!produceEnabled || !configured || !keyFetched || obtaining || obtainDone) return
        val end = source.endTime ?: position
        if (position >= end) {
            obtainDone = true
            decoder()
            return
        }
        val time = position
        position = DateUtil.getTimestampFiveSec(time) + FILE_SPAN_MS
        obtaining = true
        storage.enqueue(source.storageId ?: "", time)
    }

    /** The frames of each file read; once every file is read and split, onComplete. */
    @Synchronized
    private fun decoder(): CloudDecodeThread? {
        decoder?.let { return it }
        val created = CloudDecodeThread()
        created.setDesKey(decryptKey)
        created.setListener(object : OnCloudDecodeListener {
            override fun onCloudDecodeVideoData(video: AVFrames) {
                if (produceEnabled) notifyVideoFrame(MediaFrame(video))
            }

            override fun onCloudDecodeAudioData(audio: AVFrames) {
                if (produceEnabled) notifyAudioFrame(MediaFrame(audio))
            }

            override fun onCloudDecodeFileStart() {
            }

            override fun onCloudDecodeFileError() {
                notifyStatus(Ret.error(-1, "a file could not be read"))
            }
        })
        created.setEmptyListener {
            if (obtainDone && created.dataQueue.isEmpty()) {
                obtainDone = false
                dataSource = null
                obtainStatusObserver?.onComplete()
            }
        }
        val thread = Thread(created, TAG)
        thread.isDaemon = true
        thread.start()
        decoder = created
        return created
    }
}
