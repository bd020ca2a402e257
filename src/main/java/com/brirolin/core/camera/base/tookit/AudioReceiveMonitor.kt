/*
 * Counts received audio frames for one device, logs timestamp anomalies, reports the first frame's
 * codec and size, and periodically reports the average frame rate. update runs once per frame. It
 * increments frameCount, checks the stream timestamp against the arrival time, and reports the
 * first frame with a non-zero codec. launch schedules reportFps on the main-thread handler every
 * 12 seconds; reportFps turns frameCount into a rate, broadcasts it, resets the window and
 * reschedules itself. cancel stops the loop and clears the counters and the first-frame flag, so a
 * later launch starts fresh.
 */
package com.brirolin.core.camera.base.tookit

import android.os.Handler
import android.os.Looper
import com.brirolin.iot.core.data.statistics.Statistics
import com.tg.appcommon.android.TGLog

class AudioReceiveMonitor(private val deviceId: String) {
    /**
     * Bound to the main looper, so reportFps runs on the main thread; launch and cancel remove
     * every pending callback on this handler.
     */
    val handler = Handler(Looper.getMainLooper())
    private var lastTimestamp: Long = 0
    private var lastReceiveTime: Long = 0

    private var statsStartTime: Long = 0
    private var frameCount: Long = 0

    private var lastLogTime = 0L
    private var firstFrameReported = false

    /**
     * launch passes this as receiveMonitor. The first call after launch or cancel finds
     * statsStartTime 0, so it only starts the window and reschedules. Later calls report once at
     * least one second has passed. Example: 300 frames over 12.0 s gives fps 25.0 and avgFps 25.
     * 120 frames gives 10, which is below 12, so the suggestion gets the stutter warning added.
     */
    private fun reportFps(receiveMonitor: AudioReceiveMonitor) {
        try {
            if (receiveMonitor.statsStartTime > 0) {
                val timeElapsed =
                    ((System.currentTimeMillis() - receiveMonitor.statsStartTime) * 1.0) / 1000

                if (timeElapsed >= 1.0) {
                    val fps = receiveMonitor.frameCount * 1.0 / timeElapsed
                    val avgFps = Math.round(fps)
                    val avgFpsStr = String.format("%.2f", fps)

                    TGLog.i("AudioReceiveMonitor_FPS", "$avgFps")

                    val evtType: ConsoleEvents.Level
                    val desc: String
                    if (receiveMonitor.frameCount < 1) {
                        evtType = ConsoleEvents.Level.NOTICE
                        desc = "未收到任何音频帧"
                    } else {
                        evtType = ConsoleEvents.Level.INFO
                        desc = "$avgFps"
                    }
                    ConsoleEvents.broadcast(evtType, deviceId,
                        ConsoleEvents.EVENT_AUDIO_AVG_FPS, desc)
                    // Resetting both values here means each report covers only the frames since
                    // the previous report.
                    receiveMonitor.frameCount = 0
                    receiveMonitor.statsStartTime = (System.currentTimeMillis())

                    var suggestion = ""
                    if (evtType == ConsoleEvents.Level.NOTICE) {
                        suggestion =
                            "过去" + timeElapsed + "秒，没收到音频数据！这会导致音频无法播放！"
                    } else {
                        suggestion = "帧率$avgFps（参考值是25）"
                        if (avgFps < 12) {
                            suggestion += "，会导致音频播放卡顿。"
                        }
                    }

                    Statistics.create("client_media_monitor", "音频数据统计")
                        .deviceId(deviceId)
                        .ext(suggestion)
                        .enqueue()
                }
            }
        } catch (ignore: Throwable) {
        }

        if (receiveMonitor.statsStartTime == 0L) {
            receiveMonitor.statsStartTime = System.currentTimeMillis()
            receiveMonitor.frameCount = 0
        }
        // Rescheduling still happens when reporting throws, because the catch above swallows every
        // Throwable.
        receiveMonitor.launch()
    }

    /**
     * Removing callbacks first keeps repeated launch calls from stacking several timers.
     */
    fun launch() {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
                                reportFps(this)
                            },
                            12000)
    }

    fun cancel() {
        handler.removeCallbacksAndMessages(null)
        firstFrameReported = false
        statsStartTime = 0
        frameCount = 0
    }

    fun update(codecType: Int, time: Int, frameSize: Int) {
        try {
            // Every call is counted, including frames with codecType 0 that never trigger the
            // first-frame report.
            frameCount++
            checkTimestamp(time)

            if (!firstFrameReported && codecType != 0) {
                firstFrameReported = true

                TGLog.i("AudioReceiveMonitor_FIRST_AUDIO_FRAME", "initial-frame: time = " + time)

                val hexCodec = codecType.toString(16)
                var codec = "Unknown Codec $hexCodec"
                // toShort keeps only the low 16 bits, so 0x1008a also matches here. For any other
                // codec, toString(16) renders a value such as 0x99 as 99.
                if (codecType.toShort() == 0x008a.toShort()) {
                    codec = "G711A"
                }
                if (codecType.toShort() == 0x0088.toShort()) {
                    codec = "AAC"
                }

                ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, deviceId,
                    ConsoleEvents.EVENT_AUDIO_INITIAL_FRAME, frameSize.toString() + " 字节, "
                            + codec
                )

                Statistics.create("client_media_monitor", "收到首帧音频")
                    .deviceId(deviceId)
                    .ext("编码是 " + codec + ", " + frameSize + " 字节")
                    .enqueue()
            }

            val now = System.currentTimeMillis()
            if (now - lastLogTime > 10 * 1000) {
                lastLogTime = now
            }
        } catch (ignore: Throwable) {
        }
    }

    /**
     * Compares the gap in arrival time with the gap in stream timestamps. Example: timestamps 40
     * apart that arrive 300 ms apart give 300 - 40 = 260, which is at least 200, so a timeout is
     * logged. A timestamp gap of 0 or less logs a wrong timestamp. On the first call, or after a
     * time of 0, the method only records the values.
     */
    private fun checkTimestamp(time: Int) {
        var currentTime = time.toLong()
        val now = System.currentTimeMillis()
        if (lastTimestamp > 0 && lastTimestamp > 0) {
            val timeDiff = now - lastReceiveTime
            val tileDurationDiff = currentTime - lastTimestamp

            if (tileDurationDiff <= 0) {
                TGLog.i("AudioReceiveMonitor_WRONG_TS", "" + time + "," + lastTimestamp + "," + tileDurationDiff)
            }
            if (timeDiff - tileDurationDiff >= 200) {
                TGLog.i("AudioReceiveMonitor_TIMEOUT", "" + timeDiff + "," + tileDurationDiff)
            }
        }

        lastReceiveTime = now
        lastTimestamp = currentTime
    }
}
