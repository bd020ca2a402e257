package com.tg.icam.core.feat.advert

import com.google.gson.annotations.SerializedName

/**
 *描述:广告配置
 */
data class AdBean(
    @SerializedName("interval")
    var interval: Int = 10,
    @SerializedName("start")
    var start: Int = 3,
    @SerializedName("refresh_time")
    var refreshTime: Int = 30000,
    @SerializedName("refresh_rate")
    var refreshRate: Int = 50,
    @SerializedName("cold_load_show")
    var coldLoadShow: Boolean = true,
    @SerializedName("live_load_show")
    var liveLoadShow: Boolean = true,
    @SerializedName("show_once")
    var showOnce: Boolean = false,
    @SerializedName("hot_list_foreground_interstitial_show")
    var hotInterstitialShow: Boolean = false
): TGProguardKeep
