/*
 * Decides whether the message list shows its native and banner ads, and passes loading and
 * rendering to one NativeAdHelper and one BannerAdHelper held by a single process-wide instance.
 * The ad configuration is read into adBean at construction. It is read again each time
 * isShowMessageNativeAd takes its non-override branch. isShowBannerAd, isShowAdOnce and getAd read
 * that cached bean, so they see whatever the latest read stored. Callers load first with
 * loadMessageNativeAd or loadBannerAd and render later with showMessageNativeAd. The native helper
 * renders only after its load has reported success.
 */
package com.tg.message.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ixdevex.icam.feat.advert.AdShowMode
import com.ixdevex.icam.feat.advert.TGAdvertEventCallback
import com.ixdevex.icam.feat.advert.TGNativeAdBean
import com.ixdevex.icam.feat.advert_topon.view.TGNativeView
import com.brirolin.base.toolkit.DimenUtil
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.PreferenceUtil
import com.tg.appcommon.android.TGApplicationBase
import com.tg.appcommon.android.TGLog
import com.tg.appcommon.event.AdType
import com.tg.icam.core.feat.advert.AdGlobalConfig
import com.tg.icam.core.feat.advert.TGAdBean
import com.tg.icam.core.feat.advert.TGAdvertConfig

@SuppressLint("CustomSplashScreen")
class MessageAdHelper {
    /**
     * Cached ad configuration. When no configuration is stored it is null, and isShowBannerAd and
     * isShowAdOnce then return false.
     */
    private var adBean: TGAdBean? = null
    private var nativeAdHelper: NativeAdHelper
    private val bannerAdHelper: BannerAdHelper

    companion object {

        const val MESSAGE_LIST_BOTTOM_NATIVE = "message_list_native"
        private const val MESSAGE_LIST_BANNER = "message_list_banner"
        private const val AD_CONFIG_KEY = "iCam365_app_ad_config"

        const val APP_MSG_NATIVE_AD_FLAG = "message_native"

        private const val TAG = "TGAdvertLog_MessageAdHelper"

        @JvmStatic
        fun getInstance() = SingletonHolder.instance
    }

    /**
     * The nested object is initialised on the first getInstance call, and JVM class initialisation
     * makes that creation happen once even across threads.
     */
    private object SingletonHolder {
        val instance = MessageAdHelper()
    }

    /**
     * adBean is filled before the helpers are built, so checks made right after getInstance
     * already see the stored configuration.
     */
    init {
        initAdConfig()
        nativeAdHelper = NativeAdHelper("b674176eb57fd7")
        bannerAdHelper = BannerAdHelper("b666124cdc0af0")
    }

    /**
     * A true preference flag turns native ads on without reading the configuration. Otherwise the
     * configuration is re-read, which refreshes adBean as a side effect. The slot is then shown
     * only if the bean contains MESSAGE_LIST_BOTTOM_NATIVE, and a missing bean gives false.
     */
    fun isShowMessageNativeAd(): Boolean {
        if (PreferenceUtil.getBoolean(
                TGApplicationBase.getApplication(),
                "com.tg.app.SP_PRE_AD_ENABLE"
            )
        ) {
            return true
        } else {
            adBean = TGAdvertConfig.getAdObject(
                TGApplicationBase.getApplicationContext(),
                AD_CONFIG_KEY,
                TGAdBean::class.java
            ) as TGAdBean?

            return adBean?.isContainAd(MESSAGE_LIST_BOTTOM_NATIVE) ?: false
        }
    }

    /**
     * Loads only when the cached configuration lists the banner slot and the global switch for the
     * banner id is on. Otherwise the parent container is hidden with gone(), so no empty space is
     * left.
     */
    fun loadBannerAd(activity: Activity, container: ViewGroup?, containerParent: ViewGroup?) {
        val showAppBannerAd = isShowBannerAd()
        TGLog.i(TAG, "loadAdvert BannerAdHelper showAppBannerAd = $showAppBannerAd container = $container containerParent = $containerParent")
        if (showAppBannerAd && AdGlobalConfig.getInstance().isAdSwitch("b666124cdc0af0")) {
            bannerAdHelper?.setOffset(20F)
            bannerAdHelper?.loadAdvert(activity, container, containerParent)
        } else {
            containerParent?.gone()
        }
    }

    fun loadMessageNativeAd(
        context: Activity,
        callback: TGAdvertEventCallback?,
        dpValue: Float,
        isPreLoad: Boolean
    ) {
        // When this check is false nothing is loaded, and the callback receives no event at all.
        if (isShowMessageNativeAd()) {
            nativeAdHelper.loadAdvert(context, callback, dpValue, isPreLoad)
        }
    }

    fun showMessageNativeAd(
        context: Context,
        bean: TGNativeAdBean?,
        atNativeView: TGNativeView,
        selfView: View
    ) {
        // Small-mode target size is 125 x 70 dp in pixels, which is about 375 x 210 px at density
        // 3.0.
        val preferredWidth = DimenUtil.dp2px(TGApplicationBase.getApplication(), 125F)
        val preferredHeight = DimenUtil.dp2px(TGApplicationBase.getApplication(), 70F)

        nativeAdHelper.showNativeAd(
            context, bean, atNativeView, selfView, preferredWidth, preferredHeight,
            AdShowMode.AD_MODE_SMALL, AdType.MESSAGE_LIST_NATIVE
        )
    }

    fun getAd(): TGAdBean? {
        return adBean
    }

    fun getMessageNativeAd(): TGNativeAdBean? {
        return nativeAdHelper.nativeAd
    }

    /**
     * Delegates to the cached bean for the given slot, which defaults to the native slot, and
     * gives false when no configuration was found.
     */
    fun isShowAdOnce(adType: String = MESSAGE_LIST_BOTTOM_NATIVE) = adBean?.showOnce(adType) ?: false

    /**
     * Unlike the native check, this reads only the cached bean and has no preference override.
     */
    private fun isShowBannerAd() = adBean?.list?.contains(MESSAGE_LIST_BANNER) ?: false


    private fun initAdConfig() {
        adBean = TGAdvertConfig.getAdObject(
            TGApplicationBase.getApplicationContext(),
            AD_CONFIG_KEY,
            TGAdBean::class.java
        ) as TGAdBean?
        TGLog.i(TAG, "initAdConfig tgAdBean = $adBean")
    }

    fun attachActivity(activity: Activity) {
        bannerAdHelper?.attachActivity(activity)
    }

    fun closeBannerAdvert() {
    }
}
