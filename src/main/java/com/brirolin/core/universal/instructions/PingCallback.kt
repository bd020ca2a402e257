package com.brirolin.core.universal.instructions

/**
 * Progress of a DevicePing: started, one reply (its round-trip time), finished with a summary.
 */
interface PingCallback {
    fun onPingStart()

    fun onPingEnd(tips: String)

    fun onPingComplete(tips: String)
}
