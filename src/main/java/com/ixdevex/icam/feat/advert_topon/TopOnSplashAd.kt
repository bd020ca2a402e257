/*
 * Extends the SDK splash ad with a guard so that loadAd starts at most one load at a time. Each
 * accepted load registers the custom splash adapter configuration, records the start time and then
 * delegates to the SDK. closeAdvert resets that state and detaches all listeners.
 */
package com.ixdevex.icam.feat.advert_topon

import android.content.Context
import com.anythink.core.api.ATCustomAdapterConfig
import com.anythink.core.api.ATSDK
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdListener

class TopOnSplashAd(context: Context, placementId: String, listener: ATSplashAdListener, timeout: Int) :
    ATSplashAd(context, placementId, listener, timeout) {
    var isLoading = false
    var loadTimeout = false
    var startLoadTime = 0L

    /**
     * This is the only place in this class that clears isLoading. Without calling it, every later
     * loadAd call is ignored.
     */
    fun closeAdvert() {
        startLoadTime = 0L
        isLoading = false
        loadTimeout = false
        setAdListener(null)
        setAdDownloadListener(null)
        setAdSourceStatusListener(null)
    }

    /**
     * A call made while isLoading is true does nothing. It neither re-registers the adapter nor
     * resets startLoadTime.
     */
    override fun loadAd() {
        if (!isLoading) {
            isLoading = true
            loadTimeout = false
            registerOctopusAdapter()
            startLoadTime = System.currentTimeMillis()
            super.loadAd()
        }
    }

    // Registers the Octopus splash adapter with real-time bidding and a 30-minute ad cache
    private fun registerOctopusAdapter() {
        // The cache time is 30 × 60 × 1000 = 1,800,000 ms. The config is registered again on every
        // accepted load.
        val customAdapterConfig = ATCustomAdapterConfig.Builder()
            .realTimeBidSwitch(true)
            .adCacheTime(30 * 60 * 1000L)
            .build()

        ATSDK.addCustomAdapterConfig(
            "com.octopus.ad.topon.OctopusATSplashAdapter",
            customAdapterConfig
        )
    }
}
