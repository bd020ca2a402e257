package com.brirolin.feature.data.structure

import com.brirolin.base.toolkit.NotProguard
import com.google.gson.annotations.SerializedName
import com.tg.data.http.entity.IconEntranceBean

/**
 * One device of the cloud's device list, before battery, location and services are added.
 */
@NotProguard
data class DeviceBasicResp(
    @SerializedName("id") var id: Long = 0,
    @SerializedName("uuid") var uuid: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("device_type") var deviceType: String? = null,
    @SerializedName("p2p_id") var p2pId: String? = null,
    @SerializedName("p2p_type") var p2pType: String? = null,
    @SerializedName("password") var password: String? = null,
    @SerializedName("image_path") var imagePath: String? = null,
    @SerializedName("is_online") var isOnline: Int = 0,
    @SerializedName("is_open") var isOpen: Int = 0,
    @SerializedName("is_share") var isShare: Int = 0,
    @SerializedName("actived") var actived: Int = 0,
    @SerializedName("timezone") var timezone: String? = null,
    @SerializedName("iccid") var iccid: String? = null,
    @SerializedName("country_code") var countryCode: String? = null,
    @SerializedName("current_version") var currentVersion: String? = null,
    @SerializedName("is_upgrade") var isUpgrade: Int = 0,
    @SerializedName("attrs") var attrs: String? = null,
    @SerializedName("abilities") var abilities: String? = null,
    @SerializedName("ext_attrs") var extAttrs: String? = null,
    @SerializedName("ai_abilities") var aiAbilities: String? = null,
    @SerializedName("des_key") var desKey: String? = null,
    @SerializedName("tg_relay") var tgRelay: String? = null,
    @SerializedName("tgwebrtc2") var tgwebrtc2: String? = null,
    @SerializedName("iconEntranceBeans") var iconEntranceBeans: List<IconEntranceBean>? = null,
    @SerializedName("has_doorlock_pwd") var hasDoorlockPwd: Boolean = false,
)
