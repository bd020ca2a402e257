/*
 * Holds one value-added service record that Gson fills from JSON: its ids, device and card
 * identifiers, free flag, level, status and timestamps. The abilities arrive as a raw JSON object
 * and are turned into a typed form later.
 */
package com.brirolin.core.value.added.service

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class Service(
    @SerializedName("id") var id: Int?,
    @SerializedName("product_id") var productId: Int?,
    @SerializedName("service_id") var serviceId: String?,
    @SerializedName("iccid") var iccId: String?,
    @SerializedName("device_id") var deviceId: String?,
    @SerializedName("is_free") var free: Int?,
    @SerializedName("level") var level: Int?,
    @SerializedName("status") var status: Int?,
    @SerializedName("start_time") var start: Long?,
    @SerializedName("end_time") var end: Long?,
    @SerializedName("create_at") var create: Long?,
    @SerializedName("frozen_time") var frozen: Long?,
    var abilities: Abilities?,
    @SerializedName("ability") var abilitiesData: JsonObject?,
) {
    /**
     * Call this after deserialization. Only abilitiesData is filled from the ability key, so
     * abilities stays unset until this method runs.
     */
    fun format() {
        abilities = formatAbilities(abilitiesData)
    }
}
