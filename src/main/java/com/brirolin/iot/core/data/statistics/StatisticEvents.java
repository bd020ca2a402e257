/*
 * Defines the string names used to report client statistics. Group constants name event
 * categories, and event constants carry Chinese phrases as their values, so those phrases are the
 * names that get recorded. PLAY_KEY_EVENTS selects the events on the path from starting a device
 * connection to the first rendered video frame, and getPlayKeyEvents exposes that list. The event
 * constants hold only text, and nothing here enforces which group an event belongs to.
 */
package com.brirolin.iot.core.data.statistics;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Event name symbols for report
 */
public final class StatisticEvents {

    // ===============================
    // GROUPS
    // ===============================
    public static final String GROUP_BASIC = "client_basic";

    /**
     * Every group value shares the client_ prefix, followed by a snake_case category.
     */
    public static final String GROUP_MEDIA_PLAYER = "client_media_player";

    public static final String GROUP_LIFECYCLE = "client_lifecycle";

    /**
     * The value is client_device_connect, so reported data does not use the word connection.
     */
    public static final String GROUP_CONNECTION = "client_device_connect";

    /**
     * The datasource control and monitor groups report under media names, client_media_control and
     * client_media_monitor.
     */
    public static final String GROUP_DATASOURCE_CONTROL = "client_media_control";

    public static final String GROUP_DATASOURCE_MONITOR = "client_media_monitor";

    public static final String GROUP_BINDING = "client_device_binding";

    public static final String GROUP_COMMAND = "client_command";

    /**
     * The value says talkback rather than intercom, so reported data carries client_talkback.
     */
    public static final String GROUP_INTERCOM = "client_talkback";

    // ===============================
    // EVENTS
    // ===============================
    public static final String EVENT_PAGE_STATE = "页面状态切换";

    /**
     * 初始化开始
     */
    public static final String EVENT_SDK_INITIATE_START = "调用库初始化";

    /**
     * 初始化完成
     */
    public static final String EVENT_SDK_INITIATED = "库完成初始化";

    /**
     * 数据线程状态
     */
    public static final String EVENT_CONNECTION_DATA_THREAD = "数据线程状态";

    /**
     * 请求平台接口
     */
    public static final String EVENT_HTTP_API_REQUEST = "请求平台接口";

    /**
     * 获取绑定令牌
     */
    public static final String EVENT_GOT_BINDING_TOKEN = "获取绑定令牌";


    /**
     * 设备指令发送
     * 向设备发送指令。
     */
    public static final String EVENT_COMMAND_SENT = "设备指令发送";

    /**
     * 指令发送时出现了异常
     */
    public static final String EVENT_COMMAND_SENT_FAILED = "指令发送异常";

    /**
     * 设备指令响应
     */
    public static final String EVENT_REPLY_RECEIVED = "设备指令响应";

    /**
     * 开始连接设备
     */
    public static final String EVENT_DEVICE_CONNECT = "开始连接设备";


    /**
     * 设备连接信息查询
     */
    public static final String EVENT_DEVICE_CONNECT_INFO = "查询连接信息";

    /**
     * 设备密码发送
     */
    public static final String EVENT_DEVICE_PASSWORD_SENT = "发送设备密码";

    /**
     * 设备连接密码校验结果
     */
    public static final String EVENT_DEVICE_PASSWORD_CHECK_RESULT = "设备密码响应";

    /**
     * 连接状态更新
     */
    public static final String EVENT_CONNECTION_STATUS_UPDATE = "连接状态更新";

    /**
     * 连接状态内部更新
     * 内部连接细节。
     */
    public static final String EVENT_CONNECTION_STATUS_INTERNAL_UPDATE = "设备连接细节";

    /**
     * 连接成功建立
     */
    public static final String EVENT_CONNECTION_STATUS_SUCCESS = "连接成功建立";

    /**
     * 设置视频码流
     * 切换分辨率
     */
    public static final String EVENT_SWITCH_RESOLUTION = "设置视频码流";

    /**
     * 开始实时传输
     */
    public static final String EVENT_START_LIVE_STREAM = "启动实时传输";

    /**
     * 停止实时传输
     */
    public static final String EVENT_STOP_LIVE_STREAM = "停止实时传输";

    /**
     * 首帧画面出现
     */
    public static final String EVENT_VIDEO_RENDER_INITIAL_FRAME = "首帧画面出现";

    /**
     * 视频解码开始
     */
    public static final String EVENT_VIDEO_RENDER_START = "视频解码开始";

    /**
     * 视频发生缓冲
     */
    public static final String EVENT_BUFFER_OCCURED = "发生视频缓冲";

    /**
     * 视频时间异常
     */
    public static final String EVENT_VIDEO_FRAME_INTERVAL_ERROR = "视频时间异常";

    /**
     * 视频发生丢帧
     */
    public static final String EVENT_VIDEO_FRAME_SEQ_ERROR = "视频发生丢帧";

    /**
     * 收到首帧视频
     */
    public static final String EVENT_VIDEO_FIRST_FRAME_RECEIVED = "收到首帧视频";

    /**
     * 视频数据统计
     */
    public static final String EVENT_AVERAGE_VIDEO_FRAME_RATE = "视频数据统计";

    /**
     * 音频数据统计
     */
    public static final String EVENT_AVERAGE_AUDIO_FRAME_RATE = "音频数据统计";

    /**
     * 关键帧的间隔
     */
    public static final String EVENT_VIDEO_KEY_FRAME_INTERVAL = "关键帧的间隔";

    /**
     * The value means first audio frame received. It pairs with EVENT_VIDEO_FIRST_FRAME_RECEIVED
     * but is left out of PLAY_KEY_EVENTS.
     */
    public static final String EVENT_AUDIO_FIRST_FRAME_RECEIVED = "收到首帧音频";

    /**
     * This and EVENT_END_AUDIO_INTERCOM mark the start and end of a voice talkback session.
     * Neither is part of PLAY_KEY_EVENTS.
     */
    public static final String EVENT_START_AUDIO_INTERCOM = "开始语音对讲";

    /**
     * The value means voice talkback ended.
     */
    public static final String EVENT_END_AUDIO_INTERCOM = "结束语音对讲";

    /**
     * 设备断开连接
     */
    public static final String EVENT_DEVICE_DISCONNECT = "触发断开连接";

    /**
     * 查询本地回放列表
     */
    public static final String EVENT_QUERY_LOCAL_REPLAY_LIST = "本地回放列表";

    /**
     * 启动卡录回放
     */
    public static final String EVENT_START_CARD_PLAYBACK_STREAM = "开始本地回放";

    /**
     * 停止本地回放
     */
    public static final String EVENT_STOP_CARD_PLAYBACK_STREAM = "停止本地回放";

    /**
     * 收到了时间帧
     */
    public static final String EVENT_PLAYBACK_UTC_FRAME = "收到了时间帧";

    /**
     * 对云存录像调整了时间进度。
     */
    public static final String EVENT_SEEK_CLOUD_STREAM = "云端录像跳转";

    /**
     * 错误事件，云存录像下载失败
     */
    public static final String EVENT_CLOUD_RECORD_DOWNLOAD_FAILED = "云录下载失败";

    /**
     * 蓝牙扫描状态
     */
    public static final String EVENT_BLE_SCAN_STATE = "蓝牙扫描状态";

    /**
     * 开始扫描蓝牙
     */
    public static final String EVENT_BLE_SCAN_START = "开始扫描蓝牙";

    /**
     * AP扫描状态
     */
    public static final String EVENT_AP_SCAN_STATE = "AP扫描状态";

    /**
     * 开始扫描AP
     */
    public static final String EVENT_AP_SCAN_START = "开始扫描AP";

    /**
     * 远程唤醒结果
     * 休眠设备上报远程唤醒结果
     */
    public static final String EVENT_LOW_POWER_REMOTE_WAKEUP_RESULT = "远程唤醒成功";

    /**
     * 远程唤醒超时
     * 休眠设备进行远程唤醒超时
     */
    public static final String EVENT_LOW_POWER_REMOTE_WAKEUP_TIMEOUT = "远程唤醒超时";

    /**
     * 触发远程唤醒
     * 休眠设备远程唤醒触发
     */
    public static final String EVENT_LOW_POWER_TRIGGER_REMOTE_WAKEUP = "发送唤醒请求";

    // ===============================
    // PLAY KEY EVENTS
    // ===============================

    @NotNull
    public static final StatisticEvents INSTANCE = new StatisticEvents();

    /**
     * Arrays.asList returns a fixed-size list, so set works but add or remove throws
     * UnsupportedOperationException. The order follows a live view from connecting, through the
     * remote wake-up of a sleeping device and the password exchange, to the first decoded and
     * rendered frame.
     */
    public static final List<String> PLAY_KEY_EVENTS = Arrays.asList(
            EVENT_DEVICE_CONNECT, // 开始连接设备
            EVENT_DEVICE_CONNECT_INFO, // 查询连接信息
            EVENT_LOW_POWER_TRIGGER_REMOTE_WAKEUP, // 发送唤醒请求
            EVENT_LOW_POWER_REMOTE_WAKEUP_RESULT, // 远程唤醒成功
            EVENT_LOW_POWER_REMOTE_WAKEUP_TIMEOUT,// 远程唤醒超时
            EVENT_DEVICE_PASSWORD_SENT,// 发送设备密码
            EVENT_DEVICE_PASSWORD_CHECK_RESULT,// 设备密码响应
            EVENT_CONNECTION_STATUS_UPDATE,//连接状态更新
            EVENT_CONNECTION_STATUS_SUCCESS,//连接成功
            EVENT_START_LIVE_STREAM,//启动实时传输
            EVENT_VIDEO_FIRST_FRAME_RECEIVED,//收到首帧视频
            EVENT_VIDEO_RENDER_START,// 视频解码开始
            EVENT_VIDEO_RENDER_INITIAL_FRAME // 首帧画面出现
    );

    /**
     * Returns the static list itself, so a set made through it is seen by every other caller.
     */
    @NotNull
    public final List<String> getPlayKeyEvents() {
        return PLAY_KEY_EVENTS;
    }
}
