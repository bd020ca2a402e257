/*
 * Holds the Beizi app id and ad unit ids. The private defaults are re-exported as public
 * constants, and each instance exposes them as read-only properties. The class also defines the
 * platform name, a 5000 ms load timeout and a debug flag.
 */
package com.ixdevex.icam.feat.advert_beizi

class BeiziConfig {

    companion object {

        const val PLATFORM_NAME = "beizi"
        const val LOAD_TIMEOUT = 5000
        const val AD_DEBUG = false

        private const val DEFAULT_APP_ID = "YOUR_BEIZI_APP_ID"

        private const val DEFAULT_SPLASH_ID = "YOUR_BEIZI_SPLASH_AD_ID"

        private const val DEFAULT_BANNER_ID = "YOUR_BEIZI_BANNER_AD_ID"

        private const val DEFAULT_HOT_START_ID = "YOUR_BEIZI_HOT_START_AD_ID"





        const val APP_AD_ID = DEFAULT_APP_ID
        const val SPLASH_AD_ID = DEFAULT_SPLASH_ID
        const val BANNER_AD_ID = DEFAULT_BANNER_ID
        const val HOT_START_AD_ID = DEFAULT_HOT_START_ID

    }

    val appId = APP_AD_ID
    val splashId = SPLASH_AD_ID
    val hotStartId = HOT_START_AD_ID
    val bannerId = BANNER_AD_ID
}
