package com.brirolin.core.data.structure

import com.google.gson.annotations.SerializedName
import com.welveto.custom.base.RtcIceServer
import org.json.JSONException
import org.json.JSONObject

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
    @SerializedName("ice_servers") var iceServers: List<RtcIceServer>? = null,
    @SerializedName("des_key") var desKey: String? = null
) {
    /** The connection protocol that attributes name ("protocol"), e.g. "tgwebrtc". */
    val p2pType: String?
        get() = try {
            JSONObject(attributes ?: "").optString("protocol").ifEmpty { null }
        } catch (e: JSONException) {
            null
        }

    /** Reached over WebRTC only: a WebRTC protocol and no peer-to-peer id. */
    fun onlyRtc(): Boolean = p2pType?.contains("webrtc") == true && p2pId.isNullOrEmpty()

    /** Takes every value of other, in place. */
    fun copy(other: Device) {
        id = other.id
        uuid = other.uuid
        p2pId = other.p2pId
        password = other.password
        name = other.name
        attributes = other.attributes
        abilities = other.abilities
        iceServers = other.iceServers
        desKey = other.desKey
    }
}
