/*
 * Drives the status overlays of a video call. When the media source reports a connection, two
 * main-thread loops start. One runs every second and turns the frame and byte counters, fed by the
 * media source's LiveData, into frame rate and bitrate. The other runs every ten seconds and sends
 * battery and signal queries to the camera. Replies come back through the command LiveData, are
 * decoded as two little-endian ints and posted to LiveData for the UI.
 */
package com.brirolin.feature.video.call.chat.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zaldefen.helper.BatteryHelper
import com.brirolin.base.toolkit.clear
import com.brirolin.base.toolkit.mainHandler
import com.brirolin.base.toolkit.PreferenceUtil
import com.brirolin.module.base.ui.architecture.LifecycleViewModel
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGApplicationBase
import com.tg.appcommon.android.TGLog
import com.tg.data.bean.DeviceItem
import com.tg.data.helper.DeviceTypeHelper

class VideoChatDecorationViewModel(
    private val device: DeviceItem,
    private val mediaSourceViewModel: VideoChatMediaSourceViewModel,
) : LifecycleViewModel() {
    companion object {
        private const val TAG = "_VideoChat_DecorationViewModel_"

        private const val REFRESH_INTERVAL_MS = 1000L
        private const val SIGNAL_QUERY_INTERVAL_MS = 10 * 1000L
    }

    /**
     * Read in onBind and appended to the preference keys, so each toggle is stored per device and
     * per user; it stays 0 until onBind runs.
     */
    private var userId = 0

    override fun onBind() {
        TGLog.i(TAG, "[onBind] $this")
        userId = PreferenceUtil.getInt(
            TGApplicationBase.getApplicationContext(),
            "pre_user_id"
        )
        // Each connection event restarts both loops; because each loop clears its handler first,
        // repeated events do not stack duplicate callbacks.
        mediaSourceViewModel.onDeviceConnected.observe(this) {
            pollStatus()
            refreshStatus()
        }
        mediaSourceViewModel.onReceiveDeviceCommand.observe(this) {
            // Command 1063 is decoded as battery data and 1065 as signal data; every other command
            // is ignored here.
            if (it.first == 1063) {
                onReceiveBatteryInfo(it.second)
            } else if (it.first == 1065) {
                onReceiveSignalInfo(it.second)
            }
        }
        mediaSourceViewModel.onVideoPlayUpdated.observe(this) {
            if (it) {
                // Counts only updates reporting true; computeFrameRate reads this count and resets
                // it once per refresh.
                playCount++
            }
        }
        mediaSourceViewModel.onVideoSize.observe(this) {
            byteCount += it
        }
    }

    override fun onUnbind() {
        TGLog.i(TAG, "[onUnbind] $this")
        // Without clearing, the self-rescheduling callbacks would keep querying the camera and
        // posting values after unbind.
        pollHandler.clear()
        refreshHandler.clear()
    }

    private val pollHandler = mainHandler()
    private val refreshHandler = mainHandler()

    /**
     * Holds the battery mode and power, in that order.
     */
    private val batteryStatus = MutableLiveData<Pair<Int, Int>>()
    val updateBatteryStatus: LiveData<Pair<Int, Int>>
        get() = batteryStatus

    /**
     * Holds the active type and the signal level, in that order.
     */
    private val signalStatus = MutableLiveData<Pair<Int, Int>>()
    val updateSignalStatus: LiveData<Pair<Int, Int>>
        get() = signalStatus

    private val speed = MutableLiveData<Float>()
    val updateSpeed: LiveData<Float>
        get() = speed

    private val frameRate = MutableLiveData<Int>()
    val updateFrameRate: LiveData<Int>
        get() = frameRate

    private fun refreshStatus() {
        refreshHandler.clear()
        computeBitrate()
        computeFrameRate()
        // The loop stops once the camera is disconnected, and only a new connection event starts
        // it again.
        if (mediaSourceViewModel.camera().isConnected) {
            refreshHandler.postDelayed({ refreshStatus() }, REFRESH_INTERVAL_MS)
        }
    }

    private fun pollStatus() {
        pollHandler.clear()
        queryBatteryStatus()
        querySignalLevel()
        // Battery and signal are polled together, so both share the ten-second interval.
        if (mediaSourceViewModel.camera().isConnected) {
            pollHandler.postDelayed({ pollStatus() }, SIGNAL_QUERY_INTERVAL_MS)
        }
    }

    private fun computeFrameRate() {
        if (PreferenceUtil.getBoolean(
                TGApplicationBase.getApplicationContext(),
                "pre_settings_frame_rate_uuid_${device.uuid}$userId"
            )
        ) {
            // Posts the count and then zeroes it; with the one-second interval, 25 plays give 25.
            // While the setting is off, the counter is never reset and keeps growing.
            frameRate.postValue((playCount).also { playCount = 0 })
        }
    }

    private var playCount = 0

    private var byteCount = 0

    // Bytes received since the last refresh, converted to kilobits.
    private fun computeBitrate() {
        if (PreferenceUtil.getBoolean(
                TGApplicationBase.getApplicationContext(),
                "pre_settings_bitrate_uuid_${device.uuid}$userId"
            )
        ) {
            // With the one-second interval this is also kilobits per second: 128000 bytes × 8 /
            // 1024 = 1000. While the setting is off, byteCount is not reset.
            val kbps = byteCount * 8 / 1024f
            speed.postValue(kbps)
            byteCount = 0
        }
    }

    private fun queryBatteryStatus() {
        // The battery query is sent only if battery display is enabled for this user and device,
        // the device attributes mark it as battery-powered, and the camera is connected.
        if (BatteryHelper.showBattery(userId, device.uuid) && DeviceTypeHelper.isBattery(device.attrs) &&
            mediaSourceViewModel.camera().isConnected
        ) {
            mediaSourceViewModel.camera().sendIOCtrl(
                1062,
                byteArrayOf(0),
            )
            TGLog.i(TAG, "[queryBatteryStatus] command sent.")
        } else {
            TGLog.i(TAG, "[queryBatteryStatus] not battery device !")
        }
    }

    private fun querySignalLevel() {
        if (PreferenceUtil.getBoolean(
                TGApplicationBase.getApplicationContext(),
                "pre_settings_signal_uuid_${device.uuid}$userId"
            )
        ) {
            // Unlike the battery query, the signal query logs nothing when its setting is off.
            if (mediaSourceViewModel.camera().isConnected) {
                mediaSourceViewModel.camera().sendIOCtrl(
                    1064,
                    byteArrayOf(0)
                )
                TGLog.i(TAG, "[querySinalLevel] command sent.")
            } else {
                TGLog.i(TAG, "[querySinalLevel] isConnected !")
            }
        }
    }

    private fun onReceiveBatteryInfo(data: ByteArray?) {
        // The reply is read as two little-endian ints, at byte offsets 0 and 4.
        val batteryMode = Packet.byteArrayToInt_Little(data, 0)
        val batteryPower = Packet.byteArrayToInt_Little(data, 4)
        TGLog.i(
            TAG,
            "[onReceiveBatteryInfo] batteryMode = $batteryMode, batteryPower = $batteryPower"
        )
        postBatteryStatus(batteryMode, batteryPower)
    }

    private fun onReceiveSignalInfo(data: ByteArray?) {
        // Replies that arrive while the signal setting is off are dropped.
        if (PreferenceUtil.getBoolean(
                TGApplicationBase.getApplicationContext(),
                "pre_settings_signal_uuid_${device.uuid}$userId"
            )
        ) {

            val activeType = Packet.byteArrayToInt_Little(data, 0)
            val signalLevel = Packet.byteArrayToInt_Little(data, 4)
            TGLog.i(TAG, "[onReceiveBatteryInfo] activeType = $activeType, signalLevel = $signalLevel")
            // A level of -1 is not posted, so observers keep the last valid signal value.
            if (signalLevel != -1) {
                postSignalStatus(activeType, signalLevel)
            }
        }
    }

    private fun postSignalStatus(activeType: Int, level: Int) {
        VideoChatDecorationViewModel@signalStatus.postValue(Pair(activeType, level))
    }

    private fun postBatteryStatus(mode: Int, power: Int) {
        batteryStatus.postValue(Pair(mode, power))
    }
}
