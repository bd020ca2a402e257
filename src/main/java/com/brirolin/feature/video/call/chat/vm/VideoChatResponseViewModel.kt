/*
 * Handles the answering side of a device video call. On bind, a positive request moment starts a
 * ringtone with a timeout and a poll, one second apart, that checks whether another client took
 * the call; otherwise the call is answered at once. Flags shared by answer(), the poll callbacks
 * and onUnbind decide whether answering may still happen. Outcomes reach observers through
 * LiveData posts, since query results arrive on io threads. When the media source reports the
 * device connected, the camera is sent an answer message at most once.
 */
package com.brirolin.feature.video.call.chat.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brirolin.base.toolkit.clear
import com.brirolin.base.toolkit.mainHandler
import com.brirolin.feature.media.play.ring.RingtoneManager
import com.brirolin.feature.video.call.configure.DeviceCallStateReport
import com.brirolin.feature.video.call.configure.DeviceCallTimeConfigure
import com.brirolin.feature.video.call.dispatch.VideoChatRequestDistribution
import com.brirolin.module.base.ui.architecture.LifecycleViewModel
import com.brirolin.module.device.call.R
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.TGLog
import com.tg.data.bean.DeviceItem
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * video chat response control view model.
 */
class VideoChatResponseViewModel(
    private val device: DeviceItem,
    private val requestMoment: Long,
    private val mediaSourceViewModel: VideoChatMediaSourceViewModel,
    private val countingViewModel: VideoChatCountingViewModel
) : LifecycleViewModel() {

    /**
     * Set by either answered-status query; once true, answer() returns early and polling stops
     * rescheduling.
     */
    private var answeredByOthers = false
    /**
     * Becomes true only after answer() passes its guards; hangup() uses it to choose "hangup" or
     * "rejected".
     */
    var answered = false
    /**
     * Set after the first call whether or not a message was sent, so later connection events do
     * nothing.
     */
    private var answerSent = false

    private val callTimeConfigure: DeviceCallTimeConfigure = DeviceCallTimeConfigure.create(device.abilities)
    /**
     * Milliseconds from calculateRingDuration, used as the timeout delay and logged divided by
     * 1000.
     */
    private var ringDuration = 0L
    /**
     * Set only by onRingingTimeout, after which answer() refuses to proceed.
     */
    private var ringingTimedOut = false
    /**
     * Holds the latest subscription from either query path so cancelAnsweredStatusQuery can
     * dispose it; each new query overwrites it.
     */
    private var answeredStatusQuery: Disposable? = null

    /**
     * Two handlers let the ring timeout and the pending poll be cleared independently.
     */
    private val ringingHandler = mainHandler()
    private val queryHandler = mainHandler()
    private var ringtone: RingtoneManager? = null

    private val answeredByOthersData = MutableLiveData<Boolean>()
    val onAnsweredByOthers: LiveData<Boolean> = answeredByOthersData

    private val videoChatAnsweredData = MutableLiveData<Boolean>()
    val onVideoChatAnswered: LiveData<Boolean> = videoChatAnsweredData

    private val videoChatHangupData = MutableLiveData<Boolean>()
    val onVideoChatHangup: LiveData<Boolean> = videoChatHangupData

    private val ringingTimeoutData = MutableLiveData<Boolean>()
    val onRingingTimeout: LiveData<Boolean> = ringingTimeoutData

    private val pictureDoorLockUnlockData = MutableLiveData<Boolean>()
    val onPictureDoorLockUnlockSuccess: LiveData<Boolean> = pictureDoorLockUnlockData

    /**
     * Makes onUnbind run its cleanup once and stops answer() and poll callbacks after teardown.
     */
    private var unbound = false

    override fun onBind() {
        TGLog.i(TAG, "[onBind] $this")
        TGLog.i(TAG, "[onBind] requestMoment $requestMoment")
        // Observed with this view model as lifecycle owner; sendAnswerToDevice ignores repeated
        // emissions.
        mediaSourceViewModel.onDeviceConnected.observe(this) {
            sendAnswerToDevice()
        }
        // A zero or negative requestMoment means there is no incoming request to ring for.
        if (hasRequestMoment()) {
            startRinging()
            scheduleQueryIfAnsweredByOthers()
        } else {
            // 无请求参数时, 直接认为自己已经接听.
            answer()
        }
    }

    override fun onUnbind() {
        TGLog.i(TAG, "[onUnbind] $this")
        if (unbound) {
            return
        }

        // Disposing first and clearing queryHandler keeps a new poll from starting; results
        // already in flight are ignored through unbound.
        cancelAnsweredStatusQuery()
        ringtone?.stopPlay()
        ringingHandler.clear()
        unbound = true
    }

    private fun sendAnswerToDevice() {
        if (answerSent) {
            return
        }
        // Only a call with a request moment tells the device it was answered.
        if (hasRequestMoment()) {
            mediaSourceViewModel.camera().sendIOCtrl(
                1104,
                AVIOCTRLDEFs.Tcis_AnswerToCall.parseContent(1)
            )
            TGLog.i(TAG, "[sendAnswerToDevice] send CALL_STATE_ANSWERED to device")
        } else {
            TGLog.i(TAG, "[sendAnswerToDevice] no need to send CALL_STATE_ANSWERED to device")
        }
        answerSent = true
    }

    /**
     * query the answered status before answering, and answer only if no other client has answered this call.
     */
    fun queryBeforeAnswer() {
        TGLog.i(TAG, "[queryBeforeAnswer] ")
        // Drops any pending poll so it cannot race this explicit check.
        cancelAnsweredStatusQuery()
        // On failure nothing is set and, with the poll cleared above, no further polling happens
        // until a new call.
        answeredStatusQuery = queryAnsweredStatus().subscribe({ byOthers ->
            TGLog.i(TAG, "[queryBeforeAnswer] answered-by-others = $byOthers")
            answeredByOthers = byOthers
            if (!byOthers) {
                answer()
            } else {
                answeredByOthersData.postValue(true)
            }
        }, { error ->
            TGLog.i(TAG, "[queryBeforeAnswer] query failed: $error")
        })
    }

    /**
     * answer this video chat.
     */
    private fun answer() {
        // Any of these flags makes answering a no-op, so a late tap after a timeout, a takeover or
        // teardown does nothing.
        if (answeredByOthers) {
            return
        }
        if (ringingTimedOut) {
            return
        }
        if (unbound) {
            return
        }
        DeviceCallStateReport.reportCallState(device.uuid, "answered")
        TGLog.i(TAG, "[answer] ...")
        // Stopping the ringtone and clearing ringingHandler cancels the pending onRingingTimeout.
        ringtone?.stopPlay()
        ringingHandler.clear()
        answered = true
        TGLog.i(TAG, "[answer] try to connect ...")
        // Matches hasRequestMoment; with no request there is nothing to mark.
        if (requestMoment > 0) {
            VideoChatRequestDistribution.updateAnswered(device.uuid, requestMoment)
        }
        videoChatAnsweredData.postValue(true)
    }

    /**
     * emits true if the remote device live time equals [ANSWERED_STATUS_QUERY_VALUE],
     * which is taken as this video chat having been answered by another client.
     */
    private fun queryAnsweredStatus(): Observable<Boolean> {
        // For example a live time of -2 maps to true, and 30 maps to false.
        return countingViewModel.queryRemoteDeviceLiveTime()
            .map { it == ANSWERED_STATUS_QUERY_VALUE }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }

    private fun cancelAnsweredStatusQuery() {
        TGLog.i(TAG, "[cancelAnsweredStatusQuery] ")
        if (answeredStatusQuery != null && !answeredStatusQuery!!.isDisposed) {
            TGLog.i(TAG, "[cancelAnsweredStatusQuery] dispose answered status query")
            answeredStatusQuery!!.dispose()
        }
        queryHandler.clear()
    }

    private fun scheduleQueryIfAnsweredByOthers() {
        queryHandler.clear()
        // Each poll is posted one second after the previous result, so checks repeat roughly every
        // second plus query time.
        queryHandler.postDelayed({
            queryIfAnsweredByOthers(this@VideoChatResponseViewModel)
        }, MILLIS_PER_SECOND)
    }

    /**
     * start ringing with a timeout.
     */
    private fun startRinging() {
        // Computed before the timer is posted, because the delay depends on it.
        ringDuration = callTimeConfigure.calculateRingDuration(requestMoment)
        ringingHandler.clear()
        ringingHandler.postDelayed({ onRingingTimeout() }, ringDuration)
        ringtone = RingtoneManager.create(R.raw.doorbell)
        ringtone?.startPlay()
        TGLog.i(TAG, "[ringing] play ring duration for ${ringDuration / MILLIS_PER_SECOND} second")
    }

    /**
     * called when the ringing timed out without being answered.
     */
    private fun onRingingTimeout() {
        // Sets the flag before posting so answer() is blocked by the time observers react.
        TGLog.i(TAG, "[onRingingTimeout] not answered in $ringDuration seconds, finish.")
        ringingTimedOut = true
        ringtone?.stopPlay()
        ringingTimeoutData.postValue(true)
    }

    fun pictureDoorLockUnlockSuccess() {
        pictureDoorLockUnlockData.postValue(true)
    }

    fun hangup() {
        TGLog.i(TAG, "[hangup] answered = $answered")
        // An unanswered call is reported as rejected.
        DeviceCallStateReport.reportCallState(device.uuid, if (answered) "hangup" else "rejected")
        if (answered && requestMoment > 0) {
            VideoChatRequestDistribution.updateHangupAfterAnswer(device.id, requestMoment)
        }
        videoChatHangupData.postValue(true)
    }

    private fun hasRequestMoment(): Boolean = requestMoment > 0

    companion object {
        private const val TAG = "_VideoChat_ResponseViewModel_"

        private const val MILLIS_PER_SECOND = 1000L

        private const val ANSWERED_STATUS_QUERY_VALUE = -2L

        private const val ANSWERED_BY_SELF_RESULT = 1

        private const val ANSWERED_BY_OTHERS_RESULT = 2

        private fun queryIfAnsweredByOthers(model: VideoChatResponseViewModel) {
            // Takes the model explicitly; results are applied only while it is bound, unanswered
            // and not yet taken by others.
            model.answeredStatusQuery = model.queryAnsweredStatus().subscribe({ answeredByOthers ->
                if (!model.unbound) {
                    // security check by unbound
                    if (!model.answered) {
                        if (!model.answeredByOthers) {
                            // avoid duplicate consuming
                            model.answeredByOthers = answeredByOthers
                            // A true result posts once and ends polling; false schedules the next
                            // check.
                            if (answeredByOthers) {
                                model.answeredByOthersData.postValue(true)
                            } else {
                                model.scheduleQueryIfAnsweredByOthers()
                            }
                        }
                    }
                }
            }, { error ->
                TGLog.i(TAG, "[queryIfAnsweredByOthers] query failed: $error")
                // Errors retry under the same conditions, so a failing query keeps polling until
                // unbind, answer or takeover.
                if (!model.unbound && !model.answered && !model.answeredByOthers) {
                    model.scheduleQueryIfAnsweredByOthers()
                }
            })
        }
    }
}
