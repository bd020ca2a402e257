package com.brirolin.core.device.facade

import com.google.gson.annotations.SerializedName
import com.welveto.custom.base.RtcIceServer

/**
 * What a connection to a device needs besides its basic info: its peer-to-peer id, the password it
 * accepts and the ICE servers of a WebRTC link.
 */
data class ConnectionInfo(
    @SerializedName("p2p_id") var p2pId: String? = null,
    @SerializedName("password") var password: String? = null,
    @SerializedName("ice_servers") var iceServers: List<RtcIceServer>? = null,
)
