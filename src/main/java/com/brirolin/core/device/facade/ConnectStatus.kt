package com.brirolin.core.device.facade

/**
 * A connection state of a device as DeviceFacade reports it; code and message say why it failed.
 */
data class ConnectStatus(
    val deviceId: String,
    val status: Status,
    val code: Int = 0,
    val message: String = "",
)
