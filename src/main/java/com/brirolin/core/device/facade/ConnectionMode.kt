package com.brirolin.core.device.facade

/**
 * How a device is reached: through the internet, on the local network or hotspot, or on the local
 * network over WebRTC.
 */
enum class ConnectionMode {
    INTERNET,
    LAN,
    LANRTC,
}
