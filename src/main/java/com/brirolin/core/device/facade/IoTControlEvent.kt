/*
 * Events handed to IoTDevice.onControlEvent: connection, and audio chat start and end.
 */
package com.brirolin.core.device.facade

enum class IoTControlEvent {
    ON_CONNECT,
    ON_DISCONNECT,
    ON_AUDIO_CHAT_START,
    ON_AUDIO_CHAT_END,
}
