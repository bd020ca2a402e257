package com.brirolin.core.data.structure

import com.google.gson.annotations.SerializedName
import com.welveto.custom.base.RtcIceServer

/**
 * A device as the cloud lists it and as a connection needs it.
 */
data class Device(
    @SerializedName("id") var id: Long = 0,
    @SerializedName("uuid") var uuid: String? = null,
    @SerializedName("p2p_id") var p2pId: String? = null,
    @SerializedName("password") var password: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("attrs") var attributes: String? = null,
    @SerializedName("abilities") var abilities: String? = null,
    @SerializedName("ice_servers") var iceServers: List<RtcIceServer>? = null
)
