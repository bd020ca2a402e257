/*
 * Turns camera command ids and their payloads into readable text and queues them as debug events
 * on ConsoleEvents, tagged with the device id. receive and sent each build a message from
 * translateId plus a short payload summary. translateResponseId returns the same kind of text to
 * its caller instead of queuing it. Every path catches Throwable, so a payload that fails to parse
 * yields no event, or plain id text, and never reaches the caller as an exception.
 */
package com.brirolin.core.camera.base.tookit

import com.alibaba.fastjson.JSON
import com.welveto.custom.base.DeviceFeatureSettings
import com.brirolin.base.toolkit.readable
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.app.camera.Camera
import kotlin.jvm.JvmStatic

object InstructionsStatistic {
    @JvmStatic
    fun receive(deviceId: String, id: Int, data: ByteArray?) {
        // The capability query response is handled on its own path: its JSON body is logged as two
        // events and the generic id message is not sent.
        if (0x8025 == id) {
            // 设备能力集响应：分别输出 feature 与 setting
            if (data != null) try {
                // A null parse result still produces two events, each carrying the text "null"
                // from toString on the nullable property.
                val response: DeviceFeatureSettings.DeviceFeatureSettingsResp? =
                    JSON.parseObject(data, DeviceFeatureSettings.DeviceFeatureSettingsResp::class.java)
                ConsoleEvents.enqueue(ConsoleEvents.Level.DEBUG, deviceId, "query-device-feature", response?.feature.toString())
                ConsoleEvents.enqueue(ConsoleEvents.Level.DEBUG, deviceId, "query-device-setting", response?.setting.toString())
            } catch (e: Throwable) {
            }
            return
        }
        try {
            val text = translateId(id)
            val size = data?.size ?: 0
            val message = when {
                // This is checked before the size test, so an error response always shows its cmd
                // field instead of its byte count.
                Camera.IOTYPE_ERROR_RESP == id -> {
                    val resp = AVIOCTRLDEFs.Tcis_ErrorResp(data)
                    "$text, ${resp.cmd}"
                }
                size > 0 -> "$text, 数据长度 ${data?.size} 字节"
                else -> text
            }
            ConsoleEvents.enqueue(ConsoleEvents.Level.DEBUG, deviceId, "instruction-received", message)
        } catch (e: Throwable) {
        }
    }

    /**
     * 转译发出的控制指令
     */
    @JvmStatic
    fun sent(deviceId: String, id: Int, data: ByteArray?) {
        try {
            val text = translateId(id)
            // A null payload and an empty one both log only the id text.
            val message = when {
                (data?.size ?: 0) > 0 -> "$text, ${data?.readable()}"
                else -> text
            }
            ConsoleEvents.enqueue(ConsoleEvents.Level.DEBUG, deviceId, "instruction-sent", message)
        } catch (e: Throwable) {
        }
    }

    @JvmStatic
    fun translateResponseId(deviceId: String, id: Int, data: ByteArray?): String = try {
        if (Camera.IOTYPE_ERROR_RESP == id) {
            val resp = AVIOCTRLDEFs.Tcis_ErrorResp(data)
            "通用响应结构，原始指令 ID ${translateId(id)}, 操作结果为 ${resp.cmd}"
        } else {
            translateId(id)
        }
    } catch (e: Throwable) {
        translateId(id)
    }

    fun translateId(id: Int): String {
        // Pads to at least four hex digits but never cuts longer ids, e.g. 0x1F gives "0X001F" and
        // 0x12345 gives "0X12345".
        val hexId = "0X" + id.toString(16).padStart(4, '0').uppercase()
        val kind = when (id) {
            0x01FF -> "开始获取实时视频流"
            0x02FF -> "停止获取实时视频流"
            0x0300 -> "开始获取实时音频流"
            0x0301 -> "停止获取实时音频流"
            0x0350 -> "开始对讲"
            0x0351 -> "停止对讲"
            0x1001 -> "控制云台"
            // 其余奇数 ID 按其前一个偶数 ID 转译
            else -> when (if (id % 2 != 0) id - 1 else id) {
                0x0310 -> "设置录像模式"
                0x0312 -> "查询录像设置"
                0x0314 -> "设置缩时录影"
                0x0316 -> "获取缩时录影"
                0x031A -> "控制录像回放"
                0x0320 -> "设置清晰度"
                0x0324 -> "设置移动侦测"
                0x0326 -> "查询移动侦测"
                0x0330 -> "获取设备信息"
                0x0332 -> "开始对讲"
                0x0336 -> "通知不用继续保持唤醒"
                0x0338 -> "通知保持唤醒"
                0x0340 -> "获取WiFi列表"
                0x0344 -> "获取网络信息"
                0x0370 -> "更新画面模式"
                0x0372 -> "查询画面模式"
                0x0380 -> "格式化SD卡"
                0x0408 -> "设置云台位置"
                0x042A -> "配置唤醒时长"
                0x042C -> "查询唤醒时长"
                0x1000 -> "控制云台"
                0x8000 -> "查询录像列表"
                0x8002 -> "校验设备密码"
                0x8006 -> "更新设备WiFi"
                0x8010 -> "通知设备重启"
                0x8012 -> "查询灯光模式"
                0x8014 -> "设置灯光模式"
                0x8016 -> "查询夜视设置"
                0x8018 -> "更新夜视设置"
                0x8024 -> "查询设备能力集"
                else -> "未知指令"
            }
        }
        return "$hexId | $kind"
    }
}
