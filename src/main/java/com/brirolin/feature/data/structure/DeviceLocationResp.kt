/*
 * Carries a device's latitude, longitude and speed as doubles, filled by Gson from the keys lat,
 * lng and speed.
 */
package com.brirolin.feature.data.structure

import com.google.gson.annotations.SerializedName
import com.brirolin.base.toolkit.NotProguard

@NotProguard
data class DeviceLocationResp(
    @SerializedName("lat") var latitude: Double,
    @SerializedName("lng") var longitude: Double,
    @SerializedName("speed") var speed: Double
)
