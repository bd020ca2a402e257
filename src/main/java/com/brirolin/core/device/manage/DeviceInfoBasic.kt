/*
 * Holds one device's basic record as read by Gson, with each property bound to a snake_case JSON
 * key through @SerializedName. Several Kotlin names differ from their keys, such as connect_way
 * for connectionMode, attrs for deviceAttributes and ext_attrs for extraDeviceAttributes.
 */
package com.brirolin.core.device.manage

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.brirolin.base.toolkit.NotProguard

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and missing keys keep those
 * defaults. An explicit JSON null still sets a field to null, which is why all types are nullable.
 * The abilities and attribute fields stay raw strings, and extend stays an unparsed JsonObject.
 */
@NotProguard
data class DeviceInfoBasic(
    /**
     * 设备 ID
     */
    @SerializedName("device_id")
    var deviceId: String? = "",
    /**
     * 设备名称
     */
    @SerializedName("device_name")
    var deviceName: String? = "",
    /**
     * 连接方式
     */
    @SerializedName("connect_way")
    var connectionMode: String? = "",

    /**
     * 产品名称
     */
    @SerializedName("product_name")
    var productName: String? = "",

    /**
     * 产品 Key
     */
    @SerializedName("product_key")
    var productKey: String? = "",

    /**
     * 是否主人账号
     */
    @SerializedName("is_owner")
    var isOwner: Boolean? = false,
    /**
     * 设备能力
     */
    @SerializedName("abilities")
    var deviceAbilities: String? = "",
    /**
     * 设备属性
     */
    @SerializedName("attrs")
    var deviceAttributes: String? = "",

    /**
     * 扩展设备属性
     */
    @SerializedName("ext_attrs")
    var extraDeviceAttributes: String? = "",

    /**
     * AI 设备服务能力
     */
    @SerializedName("ai_abilities")
    var aiAbilities: String? = "",
    /**
     * 预留字段
     */
    @SerializedName("extend")
    var extend: JsonObject? = null
)
