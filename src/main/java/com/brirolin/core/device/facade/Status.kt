/*
 * Connection states a ConnectStatus carries, including retrying and a disconnect by the device.
 */
package com.brirolin.core.device.facade

enum class Status {
    NONE,
    CONNECTING,
    SUCCESS,
    RETRYING,
    FAILED,
    DISCONNECTED_BY_DEVICE,
}
