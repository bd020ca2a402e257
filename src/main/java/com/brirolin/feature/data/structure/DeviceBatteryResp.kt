/*
 * Carries three integer fields that Gson fills from the JSON keys charging, low_battery and qoe.
 */
package com.brirolin.feature.data.structure

import com.google.gson.annotations.SerializedName
import com.brirolin.base.toolkit.NotProguard

@NotProguard
data class DeviceBatteryResp(
    @SerializedName("charging") var charging: Int,
    @SerializedName("low_battery") var lowBattery: Int,
    @SerializedName("qoe") var qoe: Int
)
