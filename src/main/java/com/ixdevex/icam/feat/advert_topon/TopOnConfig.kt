package com.ixdevex.icam.feat.advert_topon

/**
 * Default ids, used whenever a caller passes an empty app id or ad id.
 */
class TopOnConfig {

    companion object {

        const val PLATFORM_NAME = "topon"

        /**
         * Fallback load timeout in milliseconds, used when neither the caller nor the constructor
         * gives a positive value.
         */
        const val LOAD_TIMEOUT = 5000

        const val APP_ID = "YOUR_TOPON_APP_ID"
        const val APP_KEY = "YOUR_TOPON_APP_KEY"
        const val SPLASH_AD_ID = "YOUR_TOPON_SPLASH_AD_ID"
        const val HOT_START_AD_ID = "YOUR_TOPON_HOT_START_AD_ID"
        const val INTERSTITIAL_AD_ID = "YOUR_TOPON_INTERSTITIAL_AD_ID"
        const val NATIVE_AD_ID = "YOUR_TOPON_NATIVE_AD_ID"
        const val BANNER_AD_ID = "YOUR_TOPON_BANNER_AD_ID"

        /**
         * Names the ad network behind a TopOn network firm id, for the logs.
         */
        @JvmStatic
        fun getNetworkFirmName(networkFirmId: Int): String = "network_$networkFirmId"
    }

    val appId = APP_ID
    val appKey = APP_KEY
    val splashId = SPLASH_AD_ID
    val hotStartId = HOT_START_AD_ID
    val interstitialId = INTERSTITIAL_AD_ID
    val nativeId = NATIVE_AD_ID
    val bannerId = BANNER_AD_ID
}
