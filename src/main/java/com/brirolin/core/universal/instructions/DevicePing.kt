/*
 * Measures round-trip time to a device by repeatedly sending a switch query and timing each reply,
 * then reports statistics and the signal level. startPinging resets the state and schedules
 * pingRunnable on a main-thread Handler. The runnable sends one query every PING_INTERVAL_MS until
 * MAX_PING_COUNT queries have gone out. Meanwhile, onPingResponse adds each successful RTT to
 * rttSamples and reports it through onPingEnd. After the last send, buildReport summarizes the
 * samples, and the runnable appends the network type and signal level from SignalLevelInstruction
 * before it calls onPingComplete. The pinging flag blocks overlapping runs and is cleared on every
 * completion path.
 */
package com.brirolin.core.universal.instructions

import android.os.Handler
import android.os.Looper
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import kotlin.math.pow
import kotlin.math.sqrt

class DevicePing(
    private val deviceFacade: DeviceFacade,
    private val callback: PingCallback
) {

    private val handler: Handler = Handler(Looper.getMainLooper())
    private var pingCount: Int = 0
    private val rttSamples = mutableListOf<Long>()
    private var pinging = false

    private val pingRunnable = object : Runnable {
        override fun run() {
            // This check runs on every tick, so a disconnect in the middle of a run ends it with
            // the not-connected tip.
            if (!deviceFacade.connected()) {
                pinging = false
                callback.onPingComplete(tips="设备未连接")
                return
            }
            // pingCount counts sends, not replies. With MAX_PING_COUNT 10, ticks 1 to 10 each send
            // a query, and tick 11, one interval after the last send, builds the report.
            if (pingCount < MAX_PING_COUNT) {
                sendPing()
                pingCount++
                handler.postDelayed(this, PING_INTERVAL_MS)
            } else {
                var reportTips = buildReport()
                SignalLevelInstruction(deviceFacade).current { response ->
                    if (response.success) {
                        // Types 0, 1 and 2 map to the wired, WIFI and 4G labels. Any other value,
                        // or null data, gives the unknown label.
                        val networkTypeDesc = when(response.data?.networkType) {
                            0 -> "有线"
                            1 -> "WIFI"
                            2 -> "4G"
                            else -> "未知"
                        }
                        reportTips += "\n\n--------------\n设备网络信号强度："+response.data?.signalLevel+"% ["+ networkTypeDesc +"]\n"
                        pinging = false
                        callback.onPingComplete(tips = reportTips)
                    } else {
                        pinging = false
                        callback.onPingComplete(tips = reportTips)
                    }
                }
            }
        }
    }

    fun startPinging() {
        if (pinging) return
        if (!deviceFacade.connected()) {
            callback.onPingComplete(tips = "设备未连接")
            return
        }
        pinging = true
        pingCount = 0
        rttSamples.clear()
        callback.onPingStart()
        // Clearing everything pending on this handler before posting keeps a single pingRunnable
        // chain scheduled.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(pingRunnable, PING_INTERVAL_MS)
    }

    private fun sendPing() {
        // startTime is taken before the query is issued, so the RTT measured in onPingResponse
        // covers the whole round trip through BasicInstruction.
        val startTime = System.currentTimeMillis()
        BasicInstruction(deviceFacade).queryDeviceSwitch { resp ->
            onPingResponse(startTime, this, resp)
        }
    }

    private fun buildReport() : String {
        if (rttSamples.isEmpty()) {
            return "没有可用的 RTT 数据。"
        }
        val avg = rttSamples.average()
        val max = rttSamples.maxOrNull() ?: 0L
        val min = rttSamples.minOrNull() ?: 0L
        // Jitter here is the range of the samples: for 80, 120 and 100 ms it is 40 ms.
        val jitter = max - min

        // 计算标准差
        val variance = rttSamples.sumOf { (it - avg).pow(2) } / rttSamples.size
        val stdDev = sqrt(variance)

        return """
            
        共运行 ${rttSamples.size} 次指令交互，每次间隔 1 秒：        
        - 平均 RTT：${avg.toInt()} 毫秒
        - 最大 RTT：${max.toInt()} 毫秒
        - 最小 RTT：${min.toInt()} 毫秒
        - 抖动（最大-最小）：${jitter.toInt()} 毫秒
        - 标准差：${stdDev.toInt()} 毫秒
        
        结论:
        - ${
            when {
                stdDev < 50 -> "网络较稳定"
                stdDev < 100 -> "网络存在抖动"
                else -> "网络抖动极大"
            }
        }
        - ${
            when {
                avg < 100 -> "网络延迟较低"
                avg < 200 -> "网络延迟一般"
                else -> "网络延迟较高"
            }
        }
        """.trimIndent()
    }

    companion object {
        const val PING_INTERVAL_MS = 1_000L
        const val MAX_PING_COUNT = 10

        fun onPingResponse(
            startTime: Long,
            devicePing: DevicePing,
            resp: Resp<Boolean>
        ) {
            var responseTips = ""
            // A failed reply adds no sample, so the report averages only successful round trips.
            if (resp.success) {
                val rtt = System.currentTimeMillis() - startTime
                devicePing.rttSamples.add(rtt)
                responseTips = "RTT："+rtt+" 毫秒"
            } else {
                responseTips = "获取设备响应时间失败"
            }
            devicePing.callback.onPingEnd(tips = responseTips)
        }
    }



}
