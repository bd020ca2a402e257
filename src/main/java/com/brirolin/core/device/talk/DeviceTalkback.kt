/*
 * Runs voice talkback to a device. start() sets up the shared AudioRecorder, listens for device
 * instruction responses, asks the device to begin speaking, then starts recording through a retry
 * loop on the main thread. Captured PCM flows from recordListener to transform.emit, then through
 * transform.consumer into sendCapturedAudio, which forwards it only while started and, for
 * non-customized devices, once deviceAllowed is set. deviceAllowed is raised by onReceiveResponse
 * when the device answers command 818, and cleared by stop(), which also cancels pending retries
 * and pauses recording.
 */
package com.brirolin.core.device.talk

import android.os.Handler
import android.os.Looper

import androidx.core.util.Consumer

import com.brirolin.core.camera.base.tookit.ConsoleEvents
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Instruction
import com.brirolin.core.device.facade.IoTControlEvent
import com.brirolin.core.media.render.AudioMode
import com.brirolin.iot.core.data.statistics.Statistics
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.TGLog
import com.tg.data.media.AudioRecorder
import com.tg.data.media.OnICameraRecordListener

class DeviceTalkback(private val facade: DeviceFacade) {

    companion object {
        private const val TAG = "DeviceTalkback_"
        /**
         * Upper bound on recorder status checks per start; the first check runs immediately and
         * later ones RETRY_DELAY_MS apart.
         */
        private const val MAX_RETRY_ATTEMPTS = 5
        private const val RETRY_DELAY_MS = 200L

        // Error codes
        const val ERROR_PERMISSION_NOT_GRANTED = -1
        /**
         * Codes carried in the Ret sent to statusConsumer; in this class only
         * ERROR_CHANNEL_BEING_USED is emitted.
         */
        const val ERROR_CHANNEL_BEING_USED = -2
    }

    /* Whether start/stop instructions are sent to the device */
    internal var instructionAuto = true

    /* Record start time for latency statistics	*/
    private var startTimeMillis: Long = 0L

    /* Is the first capture event logged? */
    private var firstCaptureLogged = false

    /* Retry count */
    private var retryCount = 0

    /* Whether the device accepted the talkback request */
    var deviceAllowed = false

    /* Current status: started or not */
    var started: Boolean = false
        private set

    /* Transform in pipe */
    private var transform: Transform = DefaultTransform()

    /* Communication mode */
    var mode = AudioMode.MODE_NORMAL

    /* Sampling rate */
    var sampleRate = 8000

    /* Audio record */
    private var audioRecorder: AudioRecorder? = null

    /* Status observer */
    private var statusConsumer: Consumer<Ret>? = null

    /* Instruction consumer */
    private val instructionConsumer = Consumer<Instruction> {
        // Kept as one stable instance so stop() can unregister the same object that start()
        // registered.
        onReceiveResponse(it)
    }

    /* Record listener */
    private val recordListener: OnICameraRecordListener = OnICameraRecordListener { pcmDataInput ->
        transform.emit(pcmDataInput)
    }

    /* Main thread handler */
    private val handler = Handler(Looper.getMainLooper())

    fun start() {
        TGLog.i(TAG, "[start] ...")
        // The forced flag overrides any mode set by the caller; mode then decides whether
        // createDefaultAudio enables echo cancellation.
        if (AudioRecorder.FORCE_MODE_IN_COMMUNICATION) {
            TGLog.i(TAG, "[start] FORCE_MODE_IN_COMMUNICATION")
            mode = AudioMode.MODE_IN_COMMUNICATION
        }

        started = true
        TGLog.i(TAG, "[start] mode = $mode")
        ConsoleEvents.enqueue(
            ConsoleEvents.Level.INFO, facade.deviceId, "talk-back-start",
            "回声消除 " + if (mode == AudioMode.MODE_IN_COMMUNICATION) "已启用" else "未启用",
        )
        Statistics.create("client_talkback", "开始语音对讲")
            .deviceId(facade.deviceId)
            .ext("回声消除" + if (mode != AudioMode.MODE_IN_COMMUNICATION) "未启用" else "已启用")
            .enqueue()

        // Per-session state is reset here so latency logging and the retry budget start fresh on
        // every start().
        startTimeMillis = System.currentTimeMillis()
        firstCaptureLogged = false
        retryCount = 0

        /* 获取单例 */
        audioRecorder = AudioRecorder.getInstance()
        audioRecorder?.setAudioSampleRate(sampleRate)
        audioRecorder?.createDefaultAudio(mode == AudioMode.MODE_IN_COMMUNICATION)

        // Registered before the start command is sent so the device's reply can reach
        // onReceiveResponse.
        facade.instruct.observeOnReceive(instructionConsumer)
        if (facade.connected()) {
            // For a connected customized device, start() only signals chat start and returns, so
            // the transform consumer is not set and recording is not scheduled.
            if (facade.customized()) {
                facade.customizedIoTDevice?.onControlEvent(IoTControlEvent.ON_AUDIO_CHAT_START)
                return
            } else {
                if (instructionAuto) {
                    facade.cameraDoNotUseMe?.startSpeaking()
                    TGLog.i(TAG, "[start] |__ instruction sent to device.")
                } else {
                    TGLog.i(TAG, "[start] |__ instructionAuto FALSE.")
                }
            }
        }
        // Bound to whichever transform is current now; a transform set later through setTransform
        // has no consumer until the next start().
        transform.consumer = Consumer { pcmData ->
            sendCapturedAudio(pcmData)
        }
        scheduleStartRecord()
    }

    fun stop() {
        TGLog.i(TAG, "[stop] ")

        this.started = false
        deviceAllowed = false
        // Drops pending retry attempts as well as any stop() posted by onReceiveResponse.
        handler.removeCallbacksAndMessages(null)
        if (audioRecorder?.status == AudioRecorder.Status.STATUS_START) {
            audioRecorder?.pauseRecord()
        }
        // Only the non-customized branch unregisters the instruction observer and logs the end
        // statistic.
        if (facade.customized()) {
            facade.customizedIoTDevice?.onControlEvent(IoTControlEvent.ON_AUDIO_CHAT_END)
        } else {
            facade.instruct.unObserveOnReceive(instructionConsumer)
            Statistics.create("client_talkback", "结束语音对讲")
                .deviceId(facade.deviceId)
                .enqueue()
            if (instructionAuto) {
                facade.cameraDoNotUseMe?.stopSpeaking()
                TGLog.i(TAG, "[stop] |__ instruction sent to device.")
            } else {
                TGLog.i(TAG, "[stop] |__ instructionAuto FALSE.")
            }
        }
    }

    fun observeStatus(consumer: Consumer<Ret>) {
        statusConsumer = consumer
    }

    fun setTransform(transform: Transform) {
        this.transform = transform
    }

    @Deprecated("Would be delete in the feature.")
    fun enableAEC() {

    }

    /**
     * Example: the first call has retryCount 0 and runs immediately. If the recorder is not ready,
     * later attempts follow every 200 ms. The fifth attempt raises retryCount to 5, and the next
     * call logs the limit, so checks happen at 0, 200, 400, 600 and 800 ms.
     */
    private fun scheduleStartRecord() {
        TGLog.i(TAG, "[startRecordWithRetry] attempts: $retryCount")
        if (retryCount < MAX_RETRY_ATTEMPTS) {
            val delayMillis = if (retryCount == 0) 0L else RETRY_DELAY_MS
            TGLog.i(TAG, "[startRecordWithRetry] Try again in $delayMillis ms ...")
            handler.postDelayed({
                retryCount++
                val status = audioRecorder?.status
                TGLog.i(TAG, "[startRecordWithRetry] current status: $status")
                // Only READY or PAUSE can start recording; PAUSE is the state stop() leaves, so a
                // later start() resumes the shared recorder.
                if (status == AudioRecorder.Status.STATUS_READY ||
                    status == AudioRecorder.Status.STATUS_PAUSE
                ) {
                    audioRecorder?.startRecord(recordListener)
                    TGLog.i(TAG, "[startRecordWithRetry] Started.")
                } else {
                    scheduleStartRecord()
                }
            }, delayMillis)
        } else {
            TGLog.i(TAG, "[retryStartRecord] Maximum retry attempts reached.")
        }
    }

    private fun sendCapturedAudio(pcmData: ByteArray) {
        // The prefix passed to sendAudioData is 10 at 16000 Hz and 2 at every other sample rate.
        val prefix = if (sampleRate == 16000) 10 else 2
        // While disconnected, frames are dropped without logging, and the first-capture latency is
        // not recorded yet.
        if (facade.connected()) {
            if (!firstCaptureLogged) {
                val endTimeMillis = System.currentTimeMillis()
                val latencyMillis = endTimeMillis - startTimeMillis
                TGLog.i(TAG, "[Latency-of-Initial-Capture] $latencyMillis ms")
                firstCaptureLogged = true
            }
            // Customized devices receive audio without waiting for deviceAllowed.
            if (started && facade.customized()) {
                facade.customizedIoTDevice?.onChatAudioCaptured(pcmData)
                return
            }
            if (started && deviceAllowed) {
                facade.cameraDoNotUseMe?.sendAudioData(pcmData, prefix)
            } else {
                TGLog.i(TAG, "[sendFrameInternal] not send , started = $started, deviceAllowed = $deviceAllowed")
            }
        }
    }

    /**
     * Handles only instruction id 0x01 carrying data for command 818. An err of 0 or 3 allows
     * sending, with 3 falling back to startSpeakingOld. An err of 7 ends the session. Any other
     * err leaves deviceAllowed false, so captured audio is not sent.
     */
    private fun onReceiveResponse(instruction: Instruction) {
        if (instruction.id == 0x01 && instruction.data != null) {
            val resp = AVIOCTRLDEFs.Tcis_ErrorResp(instruction.data)
            // Only responses to the speaking-start command are handled
            if (resp.cmd != 818) return

            if (resp.err == 0) {
                TGLog.i(TAG, "[onReceiveResponse] Ok, device support new instruction.")
                deviceAllowed = true
                statusConsumer?.accept(Ret(true, 0))
            } else if (resp.err == 3) {
                deviceAllowed = true
                TGLog.i(TAG, "[onReceiveResponse] Device un-support, send old instruction.")
                facade.cameraDoNotUseMe?.startSpeakingOld()
                statusConsumer?.accept(Ret(true, 0))
            } else if (resp.err == 7) {
                TGLog.i(TAG, "[onReceiveResponse] Talkback channel being used.")
                // Posted so stop() runs on the main thread after this callback, which means the
                // failure Ret below reaches the observer first.
                handler.post {
                    stop()
                }
                statusConsumer?.accept(Ret(false, ERROR_CHANNEL_BEING_USED, "talkback channel is already in use"))
            }
        }
    }
}
