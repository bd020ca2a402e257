/*
 * Collects statistics for one camera preview session and uploads them as a JSON log when the
 * session ends. onCreate records user, device, app, phone and locale details and subscribes a
 * consumer to the SDK console event stream. That consumer turns connection, password and
 * first-frame events into records in statData. onDestroy unsubscribes, stamps the exit time and
 * hands everything to CameraViewStatManager. Each lifecycle method returns at once if logging was
 * off at construction.
 */
package com.tg.app.activity.device.camerastat

import androidx.core.util.Consumer
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.ixdevex.icam.core.common.serialization.toJson
import com.brirolin.core.camera.base.tookit.ConsoleEvents
import com.tg.data.bean.DeviceItem
import com.brirolin.base.toolkit.PreferenceUtil
import com.tg.appcommon.android.TGLog
import java.util.Locale
import java.util.TimeZone

internal class CameraViewStat {
    /**
     * Copied from CameraViewStatManager.isOpenLog in init, so later changes in the manager do not
     * affect this instance.
     */
    var openLog: Boolean = false

    val userId: String
        get() = userIdLazy.value

    /**
     * Whole sections are replaced through copy, while the mutable lists are appended to in place.
     * Data class copy is shallow, so lists filled before a copy remain in the new instance.
     */
    var statData = CameraViewStatData()

    private lateinit var deviceItem: DeviceItem

    private val trackedEventNames = listOf(
        "connect-status-success-info",
        "connect-status-failed",
        "wake-by-server-command-sent",
        "wake-by-server-and-listen",
        "wake-by-server-command-success",
        "wake-by-server-command-timeout",
    )

    /**
     * Lazy, so every read of sdkEventConsumer returns the same Consumer instance; this lets
     * unsubscribeEvents remove exactly what subscribeEvents added.
     */
    private val sdkEventConsumerLazy = lazy {
        Consumer<ConsoleEvents.Event> { e ->
            if (!isEventForCurrentDevice(e)) return@Consumer
            //相应事件做相应的处理
            when (e.name) {
                "connect-status-start" -> {
                    // A start event opens a new record, and the following success, failed or
                    // disconnected event fills in the last record through addAndUpdate. If no
                    // start has been seen, the result is dropped because the list is empty.
                    statData.p2pConnect.connectionDetails.add(
                        ConnectState.ConnectData(
                            startTime = e.time
                        )
                    )
                }

                "connect-status-success" -> {
                    statData.p2pConnect.connectionDetails.addAndUpdate {
                        copy(
                            resultTimestamp = e.time,
                            resultCode = 0
                        )
                    }
                }

                "connect-status-failed" -> {
                    statData.p2pConnect.connectionDetails.addAndUpdate {
                        copy(
                            resultTimestamp = e.time,
                            resultCode = -1
                        )
                    }
                }

                "connect-status-disconnected" -> {
                    // Result codes are 0 for success, -1 for failure and -2 for disconnect. A
                    // disconnect after a success overwrites the code and timestamp on the same
                    // record.
                    statData.p2pConnect.connectionDetails.addAndUpdate {
                        copy(
                            resultTimestamp = e.time,
                            resultCode = -2,
                        )
                    }
                }

                "pwd-sent" -> {
                    // Pairs the same way as connections: a sent password opens an attempt, and the
                    // error or pass event completes the latest attempt.
                    statData.passwordVerificationAttempts.add(
                        PWVerificationInfo(e.time)
                    )
                }

                "pwd-error" -> {
                    statData.passwordVerificationAttempts.addAndUpdate {
                        copy(
                            responseTime = e.time,
                            result = "failure"
                        )
                    }
                }

                "pwd-pass" -> {
                    statData.passwordVerificationAttempts.addAndUpdate {
                        copy(
                            responseTime = e.time,
                            result = "success"
                        )
                    }
                }

                "start-show" -> {
                    // Both first-frame events below update only this latest record.
                    statData.channelRecords.add(
                        PreviewInstructionInfo(
                            0,
                            sendTime = e.time,
                        )
                    )
                }

                "audio-initial-frame" -> {
                    // Latency is the frame time minus the send time, kept as a string. A send at
                    // 1000 and a first audio frame at 1250 gives "250".
                    statData.channelRecords.addAndUpdate {
                        val current = this
                        copy(
                            audioFrame = PreviewInstructionInfo.FirstFrameData(
                                receiveTime = e.time,
                                latency = "${e.time - current.sendTime}"
                            )
                        )
                    }
                }

                "video-initial-frame" -> {
                    statData.channelRecords.addAndUpdate {
                        val current = this
                        copy(
                            videoFrame = PreviewInstructionInfo.FirstFrameData(
                                receiveTime = e.time,
                                latency = "${e.time - current.sendTime}"
                            )
                        )
                    }
                }
            }

            //存入事件
            if (shouldRecordRemark(e)) {
                statData.remarks.add(e.toEventData())
            }
        }
    }

    val sdkEventConsumer by sdkEventConsumerLazy

    private var created = false
    /**
     * Read from preferences once, on first use; a missing id yields "-1".
     */
    private val userIdLazy = lazy {
        PreferenceUtil.getInt(Utils.getApp(), "pre_user_id", -1).toString()
    }

    init {
        CameraViewStatManager.init()
        openLog = CameraViewStatManager.isOpenLog
    }


    fun onCreate(deviceItem: DeviceItem, isOnline: Boolean) {
        // created is set only after a full run. A call made while logging is off therefore leaves
        // it false.
        if (created) return
        if (!openLog) return
        this.deviceItem = deviceItem
        // The entryTime set here is the lower bound for accepted events. Subscribing only after
        // this step means the consumer never runs with an unset deviceItem.
        statData = statData.copy(
            baseInfo = BaseInfo(
                userInfo = BaseInfo.UserInfo(
                    userId = userId
                ),
                deviceInfo = BaseInfo.DeviceInfo(
                    uuid = deviceItem.uuid ?: "",
                    p2pId = deviceItem.p2p_id ?: "",
                    iccid = deviceItem.p2p_id ?: "",
                    category = deviceItem.category ?: "",
                    connectionType = deviceItem.connectWay ?: "",
                    deviceType = deviceItem.device_type ?: ""
                ),
                appInfo = BaseInfo.AppInfo(
                    packageName = AppUtils.getAppPackageName(),
                    appVersion = AppUtils.getAppVersionName(),
                    -1,
                ),
                phoneInfo = BaseInfo.PhoneInfo(
                    model = DeviceUtils.getModel(),
                    osVersion = System.getProperty("os.version") ?: "-1",
                ),
                locationInfo = BaseInfo.LocationInfo(
                    language = Locale.getDefault().language,
                    country = Locale.getDefault().country,
                    timezone = TimeZone.getDefault().displayName
                ),
                sessionInfo = BaseInfo.SessionInfo(
                    sessionId = "",
                )
            ),
            previewStart = PreviewStartInfo(
                entryTime = TimeUtils.getNowMills(), deviceStatus = if (isOnline) "online" else "offline"
            )
        )
        subscribeEvents()
        created = true
    }

    fun onDestroy() {
        if (!openLog) return
        // Unsubscribing first stops new events from changing statData while it is stamped and
        // serialised.
        unsubscribeEvents()
        statData = statData.copy(
            exitPreviewReport = PreviewReportExit(
                exitTime = TimeUtils.getNowMills(),
            )
        )
        uploadStatData()
    }

    /**
     * Each call appends one player state with code 0 at the current time.
     */
    fun onNetworkError() {
        if (!openLog) return
        val current = TimeUtils.getNowMills()
        statData.uiState.playerStateList.add(
            UiState.PlayerState(
                time = current,
                code = 0
            )
        )
    }

    /**
     * Needs deviceItem, which only onCreate sets. Because the property is lateinit, calling this
     * earlier throws.
     */
    fun uploadStatData() {
        val param = HashMap<String, String>()
        param["user_id"] = userId
        param["uuid"] = deviceItem.uuid
        // start_time is the upload moment in whole seconds, so 12345678 ms becomes "12345". It is
        // not the preview entry time.
        param["start_time"] = "${(TimeUtils.getNowMills() / 1000)}"
        param["log_type"] = "app_user_view"
        param["log_data"] = statData.toJson()
        TGLog.i(TAG, "【uploadStatData 】${deviceItem.uuid}")
        TGLog.d(TAG, "上报参数 " + param)
        CameraViewStatManager.uploadStatData(param)
    }

    private fun isEventForCurrentDevice(event: ConsoleEvents.Event): Boolean {
        // Drops events for other devices and events stamped before this session's entryTime. With
        // entryTime 5000, an event at 4999 is ignored even when the uuid matches.
        return event.deviceId == deviceItem.uuid && event.time >= statData.previewStart.entryTime
    }

    private fun unsubscribeEvents() {
        ConsoleEvents.unsubscribe(sdkEventConsumer)
    }

    private fun subscribeEvents() {
        ConsoleEvents.subscribe(sdkEventConsumer)
    }

    private fun shouldRecordRemark(event: ConsoleEvents.Event): Boolean {
        return true || trackedEventNames.any { it == event.name }
    }


    companion object {
        private const val TAG = "CameraViewStat"
    }
}

// Replaces the last element with an updated copy of it; does nothing on an empty list.
private inline fun <T> MutableList<T>.addAndUpdate(update: T.() -> T) {
    takeIf { it.isNotEmpty() }?.let { it.add(it.removeLast().update()) }
}
