/*
 * Turns a platform name and ad parameters into a concrete ad object for each ad kind:
 * interstitial, native, banner and splash. Each create method matches the platform string exactly,
 * case included. It returns null for any platform it does not know. "topon" is handled by all four
 * methods, while "beizi" is handled only by banner and splash. Callers must therefore null-check
 * the result before loading or showing the ad.
 */
package com.ixdevex.icam.feat.advert

import android.app.Activity
import android.view.ViewGroup
import com.ixdevex.icam.feat.advert_beizi.BeiziBannerAdvert
import com.ixdevex.icam.feat.advert_beizi.BeiziSplashAdvert
import com.ixdevex.icam.feat.advert_topon.TopOnBannerAdvert
import com.ixdevex.icam.feat.advert_topon.TopOnInterstitialAdvert
import com.ixdevex.icam.feat.advert_topon.TopOnNativeAdvert
import com.ixdevex.icam.feat.advert_topon.TopOnSplashAdvert
import com.tg.appcommon.android.TGLog

object AdvertFactory {

    /**
     * 使用 gms 广告
     */
    const val IS_GOOGLE_VERSION = false

    /**
     * 创建插页广告
     */
    fun createInterstitialAdvert(
        platform: String, activity: Activity,
        container: ViewGroup? = null,
        thirdAdId: String = "",
        loadTimeout: Int? = 0
    ): TGInterstitialAdvert? {
        TGLog.i("TGAdvertLog","full-version not Supported createInterstitialAdvert platform = $platform thirdAdId = $thirdAdId loadTimeout = $loadTimeout activity = ${activity} container = ${container}")
        // Only "topon" yields an object here; the activity, container, ad id and timeout are
        // passed through unchanged, e.g. "beizi" returns null.
        return when(platform) {
            "topon" -> {
                TopOnInterstitialAdvert(activity, container, thirdAdId, loadTimeout)
            }
            else -> null
        }
    }

    /**
     * Unlike the other methods the activity may be null here, and no container or timeout is
     * taken.
     */
    fun createNativeAdvert(platform: String , activity: Activity? = null, thirdAdId:String = ""): TGNativeAdvert? {
        return when(platform) {
            "topon" -> {
                TopOnNativeAdvert(activity, thirdAdId)
            }
            else -> null
        }
    }

    fun createBannerAdvert(
        platform: String, activity: Activity,
        container: ViewGroup? = null,
        thirdAdId: String = "",
        loadTimeout: Int? = 0
    ): TGBannerAdvert? {

        // "beizi" and "topon" receive identical arguments, so switching platforms needs only a
        // different string.
        return when (platform) {
            "beizi" -> {
                BeiziBannerAdvert(activity, container, thirdAdId, loadTimeout)
            }

            "topon" -> {
                TopOnBannerAdvert(activity, container, thirdAdId, loadTimeout)
            }

            else -> null
        }

    }

    fun createSplashAdvert(
        platform: String,
        activity: Activity,
        container: ViewGroup? = null,
        coldMode: Boolean = false,
        thirdAdId: String = "",
        loadTimeout: Int? = 0
    ): TGSplashAdvert? {

        // Each branch returns directly from the function; coldMode is forwarded to both splash
        // implementations.
        return when (platform) {
            "beizi" -> {
                return BeiziSplashAdvert(activity, container, coldMode, thirdAdId, loadTimeout)
            }

            "topon" -> {
                return TopOnSplashAdvert(
                    activity,
                    container,
                    coldMode,
                    thirdAdId,
                    loadTimeout
                )
            }

            else -> null
        }
    }
}
