package com.brirolin.core.device.facade

import androidx.core.util.Consumer
import com.brirolin.core.media.source.MediaFrame

/**
 * A device that brings its own connection; DeviceFacade hands connect, disconnect and talk to it
 * and takes its states and frames.
 */
interface IoTDevice {
    fun setOnConnectStateListener(listener: Consumer<ConnectStatus>?)

    fun onControlEvent(event: IoTControlEvent)

    fun connectState(): ConnectStatus

    fun onChatAudioCaptured(pcmData: ByteArray)

    fun setOnVideoFrameListener(listener: Consumer<MediaFrame>?)

    fun setOnAudioFrameListener(listener: Consumer<MediaFrame>?)
}
