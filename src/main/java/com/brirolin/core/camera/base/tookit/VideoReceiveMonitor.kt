/*
 * Measures an incoming video stream for one device: frame rate, bitrate, sequence gaps, timestamp
 * lag, key-frame spacing and the first key frame. It reports these to logs, console events and
 * statistics. update() is called for each received frame and feeds the counters. launch() posts
 * reportStats to the main looper 10 seconds ahead. reportStats reads and resets the counters, then
 * calls launch() again, so the cycle repeats until cancel() removes the pending post.
 */
package com.brirolin.core.camera.base.tookit

import android.os.Handler
import android.os.Looper
import com.brirolin.base.toolkit.asTime
import com.brirolin.iot.core.data.statistics.Statistics
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.AVFrames

class VideoReceiveMonitor(
    private val deviceId: String,
) {

    val handler = Handler(Looper.getMainLooper())

    private var lastSeqNo = 0L
    private var lastTimestamp = 0L
    private var lastArrivalTime = 0L
    private var fpsWindowStart = 0L
    private var frameCount = 0L
    private var byteCount = 0L
    private var bitrateWindowStart = 0L
    private var lastLossReportTime = 0L
    private var firstKeyFrameSeen = false
    private var lastKeyCheckTime = 0L
    private var lastKeyFrameTime = 0

    companion object {
        /**
         * On the first run fpsWindowStart is still 0, so it only opens the window, and the reset
         * below discards frames counted before that. Later runs see about 10 s elapsed.
         */
        private fun reportStats(monitor: VideoReceiveMonitor) {
            try {
                // 统计帧率, 码率
                if (monitor.fpsWindowStart > 0) {
                    val elapsed = (System.currentTimeMillis() - monitor.fpsWindowStart).toDouble() / 1000.0
                    if (elapsed >= 1.0) {
                        // For example, 120 frames over 10.0 s give 12.0 fps, rounded to 12; a
                        // rounded value below 6 adds a low-frame-rate warning to the record.
                        val fps = monitor.frameCount.toDouble() / elapsed
                        var rounded = Math.round(fps)
                        val floatFps = String.Companion.format("%.2f", fps)
                        TGLog.i("VideoMonitor_FPS", "${rounded}")
                        if (monitor.frameCount < 1) {
                            ConsoleEvents.broadcast(ConsoleEvents.Level.NOTICE, monitor.deviceId, "video-avg-fps", "未收到任何视频帧")
                            rounded = 0L
                        } else {
                            ConsoleEvents.broadcast(ConsoleEvents.Level.INFO, monitor.deviceId, "video-avg-fps", "${rounded}")
                        }

                        var bitrateStr = ""
                        // This window opens at the first counted frame and resets only after 10 s,
                        // so it can span more than one report. For example, 1,024,000 bytes over
                        // 10.0 s is 102,400 B/s, reported as 100 KB/s.
                        val windowSec = (System.currentTimeMillis() - monitor.bitrateWindowStart).toDouble() / 1000.0
                        if (monitor.bitrateWindowStart > 0 && windowSec >= 10.0) {
                            val bps = monitor.byteCount.toDouble() / windowSec
                            val kBps = Math.round(bps / 1024)
                            monitor.bitrateWindowStart = System.currentTimeMillis()
                            monitor.byteCount = 0
                            bitrateStr = "，码率 $kBps KB/s"
                        }
                        val stringContent = if (monitor.frameCount < 1) {
                            "${elapsed.toInt()} 秒没收到视频数据！"
                        } else {
                            "帧率 $rounded（参考值是12）  $bitrateStr${if(rounded<6) "，帧率太低会导致播放卡" else ""}"
                        }
                        Statistics.create("client_media_monitor", "视频数据统计")
                            .deviceId(monitor.deviceId)
                            .ext(stringContent)
                            .enqueue()


                        monitor.frameCount = 0
                        monitor.fpsWindowStart = System.currentTimeMillis()
                    }
                }
            } catch (e: Throwable) {
                TGLog.e("VideoMonitor_FPS", e)
            }

            if (monitor.fpsWindowStart == 0L) {
                monitor.fpsWindowStart = System.currentTimeMillis()
                monitor.frameCount = 0
            }

            // Re-arms the timer on every run, even after an exception, so reports continue until
            // cancel().
            monitor.launch()
        }
    }

    /**
     * Compares the wall-clock gap between arrivals with the gap between frame timestamps in the
     * same unit. With 500 ms between arrivals and a ts step of 100, lag is 400 and gets logged. A
     * ts that does not increase is logged on its own.
     */
    fun checkTimestamp(ts: Int) {
        val now = System.currentTimeMillis()
        if (lastTimestamp > 0) {
            if (lastTimestamp > 0) {
                val rtDiff = now - lastArrivalTime
                val tsDiff = (ts - lastTimestamp)
                if (tsDiff <= 0) {
                    TGLog.i("VideoMonitor_WRONG_TS", "${ts},${lastTimestamp},${tsDiff}")
                }
                val lag = rtDiff - tsDiff
                if (lag >= 300) {
                    TGLog.i("VideoMonitor_TIMEOUT", "${rtDiff},${tsDiff}")
                }
            }
        }
        lastArrivalTime = now
        lastTimestamp = ts.toLong()
    }


    /**
     * Stops the report cycle and lets the next key frame count as the first again; counters and
     * window starts keep their values.
     */
    fun cancel() {
        handler.removeCallbacksAndMessages(null)
        firstKeyFrameSeen = false
    }

    fun launch() {
        // Removing earlier callbacks keeps a single pending report, so calling launch() twice does
        // not double the report rate.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ reportStats(this@VideoReceiveMonitor) }, 10000)
    }

    fun update(mediaType: Int, channel: Int, seqNo: Int, ts: Int, isVideo: Int, videoData: AVFrames, w: Long) {
        // Only frames with isVideo equal to 0 are counted; if a counting step throws, the method
        // returns before the key-frame checks.
        if (isVideo == 0) {
            try {
                frameCount++
                checkFrameSeq(seqNo)
                checkTimestamp(ts)
                byteCount += videoData.getData().size.toLong()
                if (bitrateWindowStart == 0L) bitrateWindowStart = System.currentTimeMillis()
            } catch (_: Throwable) {
                return
            }
        }

        try {
            if (isVideo == 0 && videoData.isKeyFrame) {
                // Spacing is checked only for codecs 78 and 80, the values labelled AVC and HEVC
                // below. A gap over 8000 in ts units is reported; a gap of 9500 shows as 9 seconds
                // by integer division.
                if (videoData.mediaCodec == 78  || videoData.mediaCodec == 80) {
                    if (lastKeyFrameTime != 0) {
                        val ms = ts - lastKeyFrameTime
                        if (ms > 8000) {
                            val sekunden = ms / 1000
                            val errorStr = "关键帧间隔较长：$sekunden 秒 （参考值2～4秒）"
                            Statistics.create("client_media_monitor", "关键帧的间隔")
                                .deviceId(deviceId)
                                .ext("关键帧间隔较长：${ms / 1000} 秒 （参考值2～4秒）")
                                .enqueue()
                            TGLog.e("VideoMonitor_", "[1001001] $errorStr")
                        }
                    }
                    lastKeyFrameTime = ts
                }
            }
            // The first key frame is announced once per cancel() cycle, with the milliseconds
            // elapsed since w. Until that happens, each frame with mediaType 0 and a positive ts
            // is shown as a time, reading ts as seconds.
            if (!firstKeyFrameSeen) {
                if (mediaType != 0 && videoData.isKeyFrame) {
                    firstKeyFrameSeen = true
                    TGLog.i("VideoMonitor_FIRST_I_FRAME", "initial-key-frame: seqno = " + seqNo + ", size = " + videoData.data.size + ", time = " + ts)
                    ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, deviceId, "video-initial-frame", "${isVideo},${channel},${videoData.data.size} 字节, ${if (mediaType == 80) "HEVC" else if (mediaType == 78) "AVC" else if (mediaType == 79) "MJPEG" else if (mediaType == 10) {"IJPEG"} else "Unknown ($mediaType)"}")
                    Statistics.create("client_media_monitor", "收到首帧视频").deviceId(deviceId)
                        .ext("${if (mediaType == 80) "HEVC" else if (mediaType == 78) "AVC" else if (mediaType == 79) "MJPEG" else if (mediaType == 10) {"IJPEG"} else "Unknown ($mediaType)"}, ${videoData.data.size / 1024} KB，出图指令后至此耗时 ${System.currentTimeMillis() - w} 毫秒")
                        .enqueue()
                } else if (mediaType == 0 && ts > 0) {
                    ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, deviceId, "video-initial-utc-frame", (ts * 1000L).asTime())
                }
            }
            if (System.currentTimeMillis() - lastKeyCheckTime > 10 * 1000) {
                lastKeyCheckTime = System.currentTimeMillis()
            }
        } catch (_: Throwable) {
        }
    }

    private fun checkFrameSeq(seq: Int) {
        // A stored 0 means there is no previous frame, so the first frame, and any frame after seq
        // 0, skips both checks.
        if (lastSeqNo != 0L) {
            // Loss statistics are limited to one record per second; going from frame 10 to seq 14
            // counts 3 frames as lost.
            if (System.currentTimeMillis() - lastLossReportTime > 1000) {
                if (seq > lastSeqNo + 1) {
                    Statistics.create("client_media_monitor", "视频发生丢帧")
                        .deviceId(deviceId)
                        .ext("丢失了 ${seq - (lastSeqNo + 1)} 个视频帧。当前帧号 $seq，上一帧号 $lastSeqNo")
                        .enqueue()
                    lastLossReportTime = System.currentTimeMillis()
                }
            }
            // Unlike the statistics above, every non-contiguous step is logged and broadcast,
            // including a repeated or lower number, which gives a negative diff.
            val diff = seq - (lastSeqNo + 1)
            if (diff != 0L) {
                TGLog.i("VideoMonitor_DROP", "$diff")
                ConsoleEvents.broadcast(ConsoleEvents.Level.NOTICE, deviceId, "video-frame-dropped", "$diff")
            }
        }
        lastSeqNo = seq.toLong()
    }
}
