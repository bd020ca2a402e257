/*
 * Keeps two app-wide switches, local ads enabled and personalized ads enabled, as MMKV-backed
 * properties in the store named by mmkvId, each defaulting to true.
 */
package com.tg.icam.core.feat.advert

import com.tg.ad.core.common.mmkv.MMKVDelegates

object AdvertConfig {

    private const val mmkvId = "ihome_iot_advert_config"

    /**
     * 广告开关
     */
    private val localEnableDelegate = MMKVDelegates("ad_local_enable", true, mmkvId)
    @JvmStatic
    var localEnable by localEnableDelegate

    /**
     * 个性化开关
     */
    private val IndividuationEnabledDelegate = MMKVDelegates("ad_individuation_enable", true, mmkvId)
    @JvmStatic
    var individuationEnabled by IndividuationEnabledDelegate
}
