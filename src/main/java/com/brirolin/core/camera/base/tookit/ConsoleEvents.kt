/*
 * Process-wide event bus for connection, media and device diagnostics, keyed by device ID.
 * Producers call broadcast to deliver an Event only to current listeners, or enqueue to also
 * append it to cachedEvents. subscribe registers a listener once and replays every cached event to
 * it, so late subscribers still see enqueued history. Both lists are CopyOnWriteArrayList, so a
 * loop walks a snapshot while other calls add or remove entries. Every entry point catches
 * Throwable and logs it through TGLog instead of passing it to the caller.
 */
package com.brirolin.core.camera.base.tookit

import androidx.core.util.Consumer
import com.tg.appcommon.android.TGLog
import java.util.concurrent.CopyOnWriteArrayList

object ConsoleEvents {

    /**
     * 事件：开始连接，第一次。
     */
    const val EVENT_START_CONNECT = "connect"

    /**
     * 事件：开始播放，第一帧。
     */
    const val EVENT_START_MEDIA = "start-show"

    /**
     * 事件：连接状态-开始连接。
     */
    const val EVENT_CONNECT_STATUS_START = "connect-status-start"

    /**
     * 事件：连接状态-连接中。
     */
    const val EVENT_CONNECT_STATUS_ING = "connect-status-ing"

    /**
     * 事件：连接状态-连接成功。
     */
    const val EVENT_CONNECT_STATUS_SUCCESS = "connect-status-success"

    /**
     * 事件：连接状态-连接成功。
     */
    const val EVENT_CONNECT_STATUS_SUCCESS_INFO = "connect-status-success-info"

    /**
     * 事件：连接状态-连接失败。
     */
    const val EVENT_CONNECT_STATUS_FAILED = "connect-status-failed"

    /**
     * 事件：连接状态-连接失败。
     */
    const val EVENT_CONNECT_STATUS_FAILED_INFO = "connect-status-failed-info"

    /**
     * 事件：连接状态-断开连接。
     */
    const val EVENT_CONNECT_STATUS_DISCONNECTED = "connect-status-disconnected"

    /**
     * 事件：连接状态-连接其它状态。
     */
    const val EVENT_CONNECT_STATUS_OTHER = "connect-status-other"

    /**
     * 事件：web rtc connect step.
     */
    const val EVENT_WEBRTC_CONNECT_STEP = "webrtc_connect_step"

    /**
     * 事件：连接 session ID
     */
    const val EVENT_CONNECT_SESSION_ID = "framework-connect-session-id"

    /**
     * 事件：P2p 日志 id
     */
    const val EVENT_P2P_SERVER_LOGGING = "p2p_server_logging"

    const val EVENT_PWD_PASS = "pwd-pass"

    /**
     * 事件：密码验证错误，请重新输入密码。
     */
    const val EVENT_PWD_ERROR = "pwd-error"

    /**
     * 事件：发送密码验证成功关联信息。
     */
    const val EVENT_PWD_SENT = "pwd-sent"

    /**
     * 事件：底层初始化成功。
     */
    const val EVENT_CORE_CONNECT_SUCCESS = "core-connect-success"

    /**
     * 事件：发送的指令
     */
    const val EVENT_INSTRUCTION_SENT = "instruction-sent"

    /**
     * 事件：收到的指令
     */
    const val EVENT_INSTRUCTION_REC = "instruction-received"

    /**
     * 事件：音频p2p包乱序/丢包
     */
    const val EVENT_AUDIO_DATA_DROPPED = "audio_data_dropped"

    /**
     * 事件：音频p2p包错误
     */
    const val EVENT_AUDIO_DATA_ERROR = "audio_data_error"

    /**
     * 事件：视频解码器创建
     */
    const val EVENT_VIDEO_DECODER_CREATE = "video-decoder-create"

    /**
     * 事件：cloud视频解码错误
     */
    const val CLOUD_VIDEO_DECODE_ERROR = "cloud_video_decode_error"

    /**
     * 事件: 设备属性
     */
    const val EVENT_DEVICE_ATTRIBUTES = "device-attrs"

    /**
     * 事件: 查询设备功能
     */
    const val EVENT_QUERY_DEVICE_FEATURE = "query-device-feature"

    /**
     * 事件: 查询设备设置
     */
    const val EVENT_QUERY_DEVICE_SETTING = "query-device-setting"

    /**
     * 事件：TOKEN信息
     */
    const val EVENT_OSS_TOKEN_INFO = "oss-token-info"

    /**
     * 事件：视频错帧累计
     */
    const val EVENT_VIDEO_DROPPED = "video-frame-dropped"

    /**
     * 事件：视频P帧错误比率
     */
    const val EVENT_VIDEO_FRAME_INTERNAL_ERROR = "video-frame-interval-error"

    /**
     * 事件：音频P帧错误比率
     */
    const val EVENT_AUDIO_FRAME_INTERNAL_ERROR = "audio-frame-interval-error"

    /**
     * 事件：首帧信息
     */
    const val EVENT_VIDEO_INITIAL_KEY_FRAME = "video-initial-frame"

    /**
     * P2P首帧信息
     */
    const val EVENT_VIDEO_INITIAL_UTC_FRAME = "video-initial-utc-frame"

    /**
     * 事件：首帧信息
     */
    const val EVENT_AUDIO_INITIAL_FRAME = "audio-initial-frame"

    /**
     * 事件：帧率
     */
    const val EVENT_VIDEO_AVG_FPS = "video-avg-fps"

    /**
     * 事件：音频播放平均帧率
     */
    const val EVENT_AUDIO_AVG_FPS = "audio-avg-fps"

    /**
     * 事件：码率
     */
    const val EVENT_VIDEO_AVG_BITRATE = "video-avg-bitrate"

    /**
     * 事件：视频尺寸变化
     */
    const val EVENT_VIDEO_SIZE_CHANGED = "video-size-changed"

    /**
     * 事件：编码方式 H265/H264
     */
    const val EVENT_VIDEO_CODEC_TYPE = "video-codec_type"

    /**
     * 视频渲染线程缓存队列到达底部，等待发送下一帧
     */
    const val EVENT_VIDEO_RENDER_QUEUE_EMPTY = "video-render-queue-empty"

    /**
     * 视频流量统计
     */
    const val EVENT_VIDEO_TRAFFIC_STATISTICS = "video-traffic-statistics"

    /**
     * 云存视频缓冲结束
     */
    const val EVENT_VIDEO_BUFFERING_FINISH = "video-buffering-finished"

    /**
     * 云存视频开始缓冲
     */
    const val EVENT_VIDEO_BUFFERING_INIT = "video-buffering-init"

    /**
     * 服务器唤醒指令发送成功
     */
    const val EVENT_WAKE_UP_BY_SERVER_SUCCESS = "wake-by-server-command-success"

    /**
     * 服务器唤醒指令已发送
     */
    const val EVENT_WAKE_UP_BY_SERVER_SENT = "wake-by-server-command-sent"

    /**
     * 服务器唤醒开始
     */
    const val EVENT_WAKE_UP_BY_SERVER_START = "wake-by-server-start"

    /**
     * 服务器唤醒指令发送超时
     */
    const val EVENT_WAKE_UP_BY_SERVER_TIMEOUT = "wake-by-server-command-timeout"

    /**
     * 通过服务器唤醒后开始监听
     */
    const val EVENT_LISTEN_ON_WAKE_UP_SERVER = "wake-by-server-and-listen"

    const val EVENT_CLOUD_FILE_DOWNLOAD_START = "cloud-file-download-start"

    const val EVENT_CLOUD_FILE_DOWNLOAD_SUCCESS = "cloud-file-download-success"

    const val EVENT_CLOUD_FILE_DOWNLOAD_ERROR = "cloud-file-download-error"

    const val EVENT_CLOUD_FILE_DOWNLOAD_NOT_FOUND = "cloud-file-download-not-found"

    /**
     * 访客呼叫，输出用
     */
    const val EVENT_TALK_BACK_START = "talk-back-start"
    /**
     * 缓存的事件
     */
    @kotlin.jvm.JvmField
    val cachedEvents =
        CopyOnWriteArrayList<Event>()

    /**
     * 事件监听者
     */
    @kotlin.jvm.JvmField
    val listeners =
        CopyOnWriteArrayList<Consumer<Event>>()

    /**
     * Delivers only to listeners registered at this moment; a listener that subscribes later never
     * sees this event. detail defaults to empty, and JvmOverloads gives Java callers the
     * three-argument form.
     */
    @JvmStatic
    @JvmOverloads
    fun broadcast(level: Level, deviceId: String, name: String, detail: String = "") {
        dispatch(false, level, deviceId, name, detail)
    }

    /**
     * Delivers the same way as broadcast, but also keeps the event in cachedEvents until clear.
     * Each later subscriber receives it on replay, with its original time value.
     */
    @JvmStatic
    @JvmOverloads
    fun enqueue(level: Level, deviceId: String, name: String, detail: String = "") {
        dispatch(true, level, deviceId, name, detail)
    }

    /**
     * A listener already in the list is ignored entirely, so a repeated subscribe neither
     * registers it twice nor replays the cache again. Replay runs synchronously on the caller's
     * thread, in the order events were cached.
     */
    @JvmStatic
    fun subscribe(listener: Consumer<Event>) {
        try {
            // Logs before the duplicate check, so ignored repeat subscribes still show up in the
            // log.
            TGLog.i("ConsoleEvents_", "[subscribe] $listener")
            if (!listeners.contains(listener)) {
                // Appending keeps dispatch notifying listeners in subscription order.
                listeners.add(listener)

                // cache events
                if (cachedEvents.size > 0) {
                    // Replay goes only to the new listener, so earlier subscribers do not
                    // receive the cached events again.
                    for (event in cachedEvents) {
                        // The try covers one event at a time. If the listener throws, the
                        // exception is logged and replay continues with the next event.
                        try {
                            if (listeners.size < 1) {
                                continue
                            }
                            // CopyOnWriteArrayList allows a listener to subscribe or unsubscribe
                            // from inside accept without a ConcurrentModificationException.
                            listener.accept(event)
                        } catch (e: Throwable) {
                            TGLog.i("ConsoleEvents_", "[notify] ERROR: $e")
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            TGLog.i("ConsoleEvents_", "[subscribe] e: $e")
        }
    }

    /**
     * Removes the listener if present and otherwise does nothing. Cached events stay, so
     * subscribing the same listener again replays them.
     */
    @JvmStatic
    fun unsubscribe(listener: Consumer<Event>) {
        try {
            TGLog.i("ConsoleEvents_", "[unsubscribe] $listener")
            if (listeners.contains(listener)) {
                listeners.remove(listener)
            }
        } catch (e: Throwable) {
            TGLog.i("ConsoleEvents_", "[subscribe] e: $e")
        }
    }

    /**
     * Builds the Event, which stamps its time at creation, then caches it if asked before
     * notifying. Caching comes before the empty-listener return, so an enqueued event is kept even
     * when no one is listening.
     */
    private fun dispatch(
        cache: Boolean,
        level: Level,
        deviceId: String,
        name: String,
        detail: String
    ) {
        try {
            val event = Event(level, deviceId, name, detail)
            TGLog.i("ConsoleEvents_", "[accept] $event")

            // No size limit applies; only clear removes entries, so the cache grows with every
            // enqueue between clears.
            if (cache) {
                cachedEvents.add(event)
            }
            try {
                if (listeners.size < 1) {
                    return
                }
                // The catch sits outside the loop. If one consumer throws, consumers after it in
                // the list do not receive this event, though a cached event stays cached.
                for (consumer in listeners) {
                    consumer.accept(event)
                }
            } catch (e: Throwable) {
                TGLog.i("ConsoleEvents_", "[notify] ERROR: $e")
            }
        } catch (e: Throwable) {
            TGLog.i("ConsoleEvents_", "[accept] ERROR: $e")
        }
    }

    /**
     * Only empties the cache. Listeners stay subscribed, and later subscribers get no replay until
     * enqueue adds new events.
     */
    @JvmStatic
    fun clear() {
        try {
            cachedEvents.clear()
        } catch (e: Throwable) {
            TGLog.i("ConsoleEvents_", "[clearCache] ERROR: $e")
        }
    }

    /**
     * 事件等级
     */
    enum class Level {
        /**
         * AudioReceiveMonitor sends NOTICE when a window had no frames, and INFO for its rate and
         * first-frame reports.
         */
        DEBUG,
        NOTICE,
        INFO
    }

    /**
     * 事件
     *
     * @property level 等级
     * @property deviceId 设备ID
     * @property name 名称
     * @property detail 详情
     * @property time 时间
     */
    data class Event(
        val level: Level,
        val deviceId: String,
        val name: String,
        val detail: String = "",
        val time: Long = java.lang.System.currentTimeMillis()
    )
}
