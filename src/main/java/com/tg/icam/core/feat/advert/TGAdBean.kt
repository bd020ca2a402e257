/*
 * Answers per-ad-id questions from a Gson-parsed space list and a per-id settings map, falling
 * back to fixed defaults when data is absent.
 */
package com.tg.icam.core.feat.advert

import com.google.gson.annotations.SerializedName

data class TGAdBean(

        @SerializedName("space")
        var list: List<String>? = mutableListOf(),

        @SerializedName("service_promotion")
        var servicePromotion: ServicePromotion? = null,

        @SerializedName("space_config")
        var hashMap: HashMap<String, AdBean>? = hashMapOf()
) : TGProguardKeep {
    /**
     * If the space list is null, this returns false.
     */
    fun isContainAd(adId: String): Boolean {
        return list?.contains(adId) ?: false
    }

    /**
     * Returns true if the map is null, has no entry for adId, or the flag is null, so showing is
     * allowed unless the config says otherwise; for example, an empty space_config makes
     * coldLoadShow("x") true.
     */
    fun coldLoadShow(adId: String): Boolean {
        val adBean = hashMap?.get(adId)
        return adBean?.coldLoadShow ?: true
    }

    fun hotInterstitialShow(adId: String): Boolean {
        val adBean = hashMap?.get(adId)
        return adBean?.hotInterstitialShow ?: true
    }

    fun liveLoadShow(adId: String): Boolean {
        val adBean = hashMap?.get(adId)
        return adBean?.liveLoadShow ?: true
    }

    /**
     * Falls back to true in the same way as the other flag lookups.
     */
    fun showOnce(adId: String): Boolean {
        val adBean = hashMap?.get(adId)
        return adBean?.showOnce ?: true
    }

    /**
     * Returns 0 if the map, the entry or the value is missing; adRefreshRate uses the same
     * fallback.
     */
    fun adRefreshTime(adId: String): Int {
        val adBean = hashMap?.get(adId)
        return adBean?.refreshTime ?: 0
    }

    fun adRefreshRate(adId: String): Int {
        val adBean = hashMap?.get(adId)
        return adBean?.refreshRate ?: 0
    }

}
