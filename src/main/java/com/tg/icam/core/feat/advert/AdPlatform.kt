/*
 * Holds one ad platform's app credentials and its slots, as read by Gson; the JSON key
 * "placements" fills list.
 */
package com.tg.icam.core.feat.advert

import com.google.gson.annotations.SerializedName

data class AdPlatform(
    @SerializedName("name")
    var name: String? = "",
    @SerializedName("appId")
    var appId: String? = "",
    @SerializedName("appKey")
    var appKey: String? = "",
    @SerializedName("placements")
    var list: List<AdPlacement>? = arrayListOf()
) : TGProguardKeep
