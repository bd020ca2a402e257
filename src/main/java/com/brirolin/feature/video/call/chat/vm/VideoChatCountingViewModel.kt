/*
 * Counts a video call's elapsed talk time and ends it at a maximum duration. startCounting starts
 * a one-second tick that posts mm:ss to updateChatTimeCounting. It also works out how long is
 * left, either from the device abilities and callStartSeconds or from a remote live-time query.
 * From that it schedules onReachMaxChatDuration and a count-down shown in the last seconds through
 * updateSessionEndsCountdown. All timing runs on four main-thread handlers, which onUnbind clears
 * along with the pending query.
 */
package com.brirolin.feature.video.call.chat.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brirolin.base.toolkit.clear
import com.brirolin.base.toolkit.mainHandler
import com.brirolin.core.backend.service.request.Http
import com.brirolin.feature.video.call.configure.DeviceCallTimeConfigure
import com.brirolin.module.base.ui.architecture.LifecycleViewModel
import com.tg.appcommon.android.TGLog
import com.tg.data.bean.DeviceItem
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class VideoChatCountingViewModel(
    private val device: DeviceItem,
    private val callStartSeconds: Long
) : LifecycleViewModel() {

    /**
     * Each handler is cleared before it is reposted. maxDurationHandler carries both the end event
     * and the count-down start, so clearing it drops both.
     */
    private val maxDurationHandler = mainHandler()
    private val countDownHandler = mainHandler()
    private val chatTimeHandler = mainHandler()
    private val requeryHandler = mainHandler()

    /**
     * Seconds left on the end-of-session count-down. hideCountDown resets it to COUNTDOWN_SECONDS
     * and refreshCountDown pre-decrements it.
     */
    private var countDown: Int = COUNTDOWN_SECONDS
    private var statusQuery: Disposable? = null
    /**
     * Incremented once per tick. It is never reset here, so a restart through
     * updateCountingByDelayed continues from the same value.
     */
    var talkDurationInSeconds: Int = 0

    private val chatTimeMutable = MutableLiveData<String>()
    val updateChatTimeCounting: LiveData<String> = chatTimeMutable

    private val sessionEndsCountdownMutable = MutableLiveData<String>()
    val updateSessionEndsCountdown: LiveData<String> = sessionEndsCountdownMutable

    private val reachMaxChatDurationMutable = MutableLiveData<Boolean>()
    val onReachMaxChatDuration: LiveData<Boolean> = reachMaxChatDurationMutable

    override fun onBind() {
        TGLog.i(TAG, "[onBind] $this")
    }

    override fun onUnbind() {
        TGLog.i(TAG, "[onUnbind] $this")
        cancelAnsweredStatusQuery()

        maxDurationHandler.clear()
        countDownHandler.clear()
        chatTimeHandler.clear()
        requeryHandler.clear()
    }

    private fun isUnlimited(availableMoment: Long): Boolean {
        return availableMoment == UNLIMITED_TIME
    }

    fun startCounting() {
        scheduleTalkTimeTick()
        calculateLeftVideoChatDuration()
    }

    /**
     * Resolves to the epoch second until which the device may stay live, read under its uuid key.
     * The result is 0 when the key is missing or the body is not a JSON object. Results arrive on
     * an io thread, which is why the LiveData updates use postValue.
     */
    fun queryRemoteDeviceLiveTime(): Observable<Long> {
        return Http.create()
            .path("/app/v1/device/live-time")
            .param(UUID_KEY, device.uuid)
            .post()
            .map { resp ->
                val data = resp.asJsonObject()
                data?.also {
                    TGLog.i(TAG, "[queryRemoteDeviceLiveTime][onSuccess] data = $it")
                    // return@map leaves the map lambda with this value, so the log and 0L below
                    // run only when data is null.
                    return@map if (it.has(device.uuid)) {
                        it[device.uuid].asLong.also { availableMoment ->
                            TGLog.i(TAG, "[queryRemoteDeviceLiveTime][onSuccess] availableMoment = $availableMoment")
                            val currentMoment = System.currentTimeMillis() / 1000
                            TGLog.i(TAG, "[queryRemoteDeviceLiveTime][onSuccess] currentMoment   = $currentMoment")
                        }
                    } else 0L
                }
                TGLog.i(TAG, "[queryRemoteDeviceLiveTime][onError] ${resp.message}")
                0L
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }

    private fun scheduleTalkTimeTick() {
        chatTimeHandler.clear()
        chatTimeHandler.postDelayed({ tickTalkDuration() }, TICK_INTERVAL_MS)
    }

    private fun calculateLeftVideoChatDuration() {
        // Example: a max talk time of 180 s with a call that started 30 s ago gives 180000 - 30000
        // - 2000 = 148000 ms.
        if (callStartSeconds > 0L) {
            TGLog.i(TAG, "[calculateLeftVideoChatDuration] use config from call-time")
            val configure = DeviceCallTimeConfigure.create(device.abilities)
            val maxTalkMillis = configure.deviceConfigureMaxTalkTime() * 1000
            val consumed = System.currentTimeMillis() / 1000 - callStartSeconds
            scheduleMaxVideoChatDuration(maxTalkMillis - consumed * 1000 - TWO_SECONDS_MS)
        } else {
            TGLog.i(TAG, "[calculateLeftVideoChatDuration] use config from remote live-time")
            // The filter drops 0 and moments already past, so a missing or expired answer
            // schedules nothing.
            statusQuery = queryRemoteDeviceLiveTime()
                .filter { availableMoment -> availableMoment > System.currentTimeMillis() / 1000 || isUnlimited(availableMoment) }
                .subscribe({ availableMoment ->
                    if (isUnlimited(availableMoment)) {
                        // An unlimited answer queries again after 2 s, on its own handler so the
                        // pending talk tick keeps running.
                        requeryHandler.clear()
                        requeryHandler.postDelayed({ calculateLeftVideoChatDuration() }, TWO_SECONDS_MS)
                    } else {
                        // Example: an answer 60 s after now gives about 60000 ms.
                        val realMaxTalkTime = availableMoment * 1000 - System.currentTimeMillis()
                        scheduleMaxVideoChatDuration(realMaxTalkTime)
                    }
                }, { error ->
                    TGLog.i(TAG, "[calculateLeftVideoChatDuration] query failed: $error")
                })
        }
    }

    /**
     * Reschedules itself, so ticking continues until chatTimeHandler is cleared. Example: 125 s
     * displays "02:05".
     */
    private fun tickTalkDuration() {
        talkDurationInSeconds++
        val minutes = talkDurationInSeconds / 60
        val seconds = talkDurationInSeconds % 60

        val display = String.format("%02d:%02d", minutes, seconds)
        chatTimeMutable.postValue(display)
        scheduleTalkTimeTick()
    }

    /**
     * Non-positive durations are ignored, so no end event is posted.
     */
    private fun scheduleMaxVideoChatDuration(realMaxTalkTime: Long) {
        if (realMaxTalkTime <= 0L) {
            TGLog.i(TAG, "[countDownToMaxVideoChatDuration] ignore because realMaxTalkTime <= 0")
            return
        }
        TGLog.i(TAG, "[countDownToMaxVideoChatDuration] $realMaxTalkTime ms")
        maxDurationHandler.clear()

        maxDurationHandler.postDelayed({
            TGLog.i(TAG, "[countDownToMaxVideoChatDuration] reach max-talk-time !")
            reachMaxChatDurationMutable.postValue(true)
        }, realMaxTalkTime)

        // The count-down starts 11 s before the end. Example: 148000 ms starts it at 137000 ms. It
        // then shows 00:09 down to 00:00, repeats 00:00 at 147000 ms, and the end fires at 148000
        // ms.
        val showCountDownMillis = realMaxTalkTime - 1000 * 10 - 1000
        if (showCountDownMillis > 0L) {
            hideCountDown()
            maxDurationHandler.postDelayed({
                TGLog.i(TAG, "[countDownToMaxVideoChatDuration] in 10 s , will reach max-talk-time !")
                refreshCountDown()
            }, showCountDownMillis)
            TGLog.i(TAG, "[countDownToMaxVideoChatDuration] show count-down in $showCountDownMillis ms")
        } else {
            // For under 11 s left, the count-down starts immediately. Example: 7500 ms sets 6, and
            // the first refresh shows 00:05.
            countDown = (realMaxTalkTime / 1000).toInt() - 1
            TGLog.i(TAG, "[countDownToMaxVideoChatDuration] show count-down now , countDown = $countDown")
            refreshCountDown()
        }
    }

    private fun refreshCountDown() {
        // Reposts only while the decremented value is still non-negative. The value is then
        // clamped at 0 so the display never goes negative.
        if (--countDown >= 0) {
            countDownHandler.clear()
            countDownHandler.postDelayed({ refreshCountDown() }, 1000L)
        }
        if (countDown < 0) {
            countDown = 0
        }
        val display = String.format("%02d:%02d", countDown / 60, countDown % 60)
        TGLog.i(TAG, "[refreshCountDown] $display")
        sessionEndsCountdownMutable.postValue(display)
    }

    /**
     * Clearing chatTimeHandler stops the running tick. After 2 s, startCounting resumes ticking
     * and recalculates the remaining duration.
     */
    fun updateCountingByDelayed() {
        TGLog.i(TAG, "[updateCountingByDelayed] upddate call-time")
        chatTimeHandler.clear()
        chatTimeHandler.postDelayed({ startCounting() }, TWO_SECONDS_MS)
    }

    private fun cancelAnsweredStatusQuery() {
        TGLog.i(TAG, "[cancelAnsweredStatusQuery] ")
        if (null != statusQuery) {
            statusQuery?.also {
                if (!it.isDisposed) {
                    TGLog.i(TAG, "[cancelAnsweredStatusQuery] dispose answered status query")
                    it.dispose()
                }
            }
        }
    }

    /**
     * Resets the count-down and posts an empty string, which clears the display.
     */
    private fun hideCountDown() {
        TGLog.i(TAG, "countChatDurationHide")
        countDown = COUNTDOWN_SECONDS
        countDownHandler.clear()
        sessionEndsCountdownMutable.postValue("")
    }

    companion object {
        private const val TAG = "_VideoChat_CountingViewModel_"
        private const val TICK_INTERVAL_MS = 1000L
        private const val COUNTDOWN_SECONDS = 10
        /**
         * Sentinel for an unlimited live-time answer, which triggers a re-query instead of a
         * schedule.
         */
        private const val UNLIMITED_TIME = -2L
        private const val TWO_SECONDS_MS = 2 * 1000L
        private const val UUID_KEY = "uuid"
    }
}
