package com.brirolin.ai.iot.core.media.capture.video

/** How captured video is encoded. */
enum class CodecType {
    AVC,
    MJPEG
}
