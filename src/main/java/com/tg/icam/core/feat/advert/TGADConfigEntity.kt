/*
 * Holds advertising settings parsed from JSON by Gson, with one nullable field per key plus the
 * platform list. Every parameter has a default, so Kotlin emits a no-argument constructor; keys
 * missing from the JSON keep these defaults, while an explicit JSON null stores null.
 */
package com.tg.icam.core.feat.advert

import com.google.gson.annotations.SerializedName

/**
 * The keys hotStartAdShowIInterval and hotStartAdShowInterval are bound to separate fields and
 * filled independently; 60 * 5 * 1000 gives the 300000 ms default.
 */
data class TGADConfigEntity(
//    全局广告开关，默认 0
    @SerializedName("globalAdSwitch")
    var globalAdSwitch: Int?  = 0,
//    冷启动开关，默认 0
    @SerializedName("coldStartAdSwitch")
    var coldStartAdSwitch: Int?  = 0,
//    热启动开关，默认 0
    @SerializedName("hotStartAdSwitch")
    var hotStartAdSwitch: Int?  = 0,
//    备份页面开关，默认 0
    @SerializedName("backupAdSwitch")
    var backupAdSwitch: Int?  = 0,
//    冷启动广告展示时间 默认 500
    @SerializedName("coldStartAdShowInterval")
    var coldStartAdShowInterval: Int?  = 500,
//    热启动广告展示时间 默认 14400
    @SerializedName("hotStartAdShowIInterval")
    var hotStartAdShowIInterval: Int?  = 14400,
//    热启动广告展示时间 默认 14400
    @SerializedName("hotStartAdShowInterval")
    var hotStartAdShowInterval: Int?  = 14400,
//    冷启动广告加载超时时间 默认 6000 毫秒，单位为：毫秒
    @SerializedName("coldStartAdLoadTimeoutMs")
    var coldStartAdLoadTimeoutMs: Int?  = 6000,
//    热启动开屏广告切出后台超时时长 默认 300000 毫秒，单位：毫秒
    @SerializedName("hotStartAdSwitchTimeoutMs")
    var hotStartAdSwitchTimeoutMs: Int?  = 60 * 5 * 1000,
//    热启动广告加载超时时间，默认 4000，单位：毫秒
    @SerializedName("hotStartAdLoadTimeoutMs")
    var hotStartAdLoadTimeoutMs: Int?  = 4000,
    @SerializedName("platforms")
    var list: List<AdPlatform>? = mutableListOf(),
): TGProguardKeep
