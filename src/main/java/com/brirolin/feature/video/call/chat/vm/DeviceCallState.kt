/*
 * Three-way device status where Nonsupport is kept distinct from Stopped.
 */
package com.brirolin.feature.video.call.chat.vm

sealed class DeviceCallState {
    object Nonsupport : DeviceCallState()
    object Stopped : DeviceCallState()
    object Started : DeviceCallState()
}
