/*
 * Describes one ad slot as read by Gson from config JSON, with its per-slot switch value and three
 * timing limits in milliseconds.
 */
package com.tg.icam.core.feat.advert

import com.google.gson.annotations.SerializedName

data class AdPlacement(
    @SerializedName("adId")
    var adId: String? = "",
    @SerializedName("adType")
    var adType: String? = "",
    @SerializedName("3rdId")
    var thirdId: String? = "",
    @SerializedName("switch")
    var switch: Int? = 1,
    @SerializedName("showIntervalMs")
    var showIntervalMs: Int? = 1000 * 60 * 15,//显示间隔时长ms
    @SerializedName("loadTimeoutMs")
    var loadTimeoutMs: Int? = 1000 * 6,//加载广告超时时长 ms
    @SerializedName("switchTimeoutMs")
    var switchTimeoutMs: Int? = 1000 * 60 * 5,//切换广告超时时长 ms
) : TGProguardKeep
