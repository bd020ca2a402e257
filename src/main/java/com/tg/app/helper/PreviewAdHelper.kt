package com.tg.app.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import com.tg.appcommon.android.TGApplicationBase
import com.tg.appcommon.android.TGLog
import com.tg.icam.core.feat.advert.AdGlobalConfig
import com.tg.icam.core.feat.advert.TGAdBean
import com.tg.icam.core.feat.advert.TGAdvertConfig
import com.tg.message.helper.BannerAdHelper

@SuppressLint("CustomSplashScreen")
class PreviewAdHelper {
    /**
     * Banner trên màn hình preview (preview device)
     */

    private val bannerAdHelper: BannerAdHelper

    // Cấu hình quảng cáo đã tải
    private var adBean: TGAdBean? = null

    /**
     * Runs once per process: the instance lives in InstanceHolder, so the ad config is read at
     * first use and later config changes are not picked up.
     */
    private constructor() {
        initAdConfig()
        this.bannerAdHelper = BannerAdHelper(AD_BANNER_CONFIG_ID)
    }

    companion object {

        /**
         * Log Tag
         */
        private const val LOG_TAG = "TGAdvertLog_PreviewAdHelper"

        /**
         * Đối tượng quảng cáo
         */
        private const val PREVIEW_BANNER_KEY = "preview_banner"

        /**
         * Cấu cấu hình quảng cáo
         */
        private const val AD_CONFIG_KEY = "iCam365_app_ad_config"

        /**
         * ID vị trí quảng cáo banner
         */
        private const val AD_BANNER_CONFIG_ID = "YOUR_BANNER_PLACEMENT_ID"

        /**
         * Singleton
         */
        private object InstanceHolder {
            /**
             * The JVM initializes this holder on the first getInstance() call, and class
             * initialization builds only one instance even with concurrent callers.
             */
            val instance = PreviewAdHelper()
        }

        @JvmStatic
        fun getInstance(): PreviewAdHelper {
            return InstanceHolder.instance
        }
    }

    fun attachActivity(activity: Activity) {
        bannerAdHelper.attachActivity(activity)
    }

    /**
     * Load quảng cáo Banner
     *
     * @param activity        để load quảng cáo
     * @param container       để chứa / hiển thị quảng cáo
     */
    fun loadBannerAd(
        activity: Activity, container: ViewGroup?,
        containerParent: ViewGroup?, listener: BannerAdHelper.TGBannerAdListener? = null
    ) {
        val showAdvert = isPreviewBannerEnabled()
        TGLog.i(
            LOG_TAG,
            "loadAdvert BannerAdHelper showAppBannerAd = $showAdvert container = $container containerParent = $containerParent"
        )
        // Both the local config list and the global switch for this placement must allow the
        // banner. Otherwise the call returns before the listener is set, so the listener is never
        // called.
        if (!showAdvert || !AdGlobalConfig.getInstance().isAdSwitch(AD_BANNER_CONFIG_ID)) {
            return
        }

        bannerAdHelper.setBannerAdListener(listener)
        bannerAdHelper.setOffset(20f)
        bannerAdHelper.loadAdvert(activity, container, containerParent)
    }

    /**
     * Xem có cho phép hiển thị Banner quảng cáo hay không
     *
     * @return true nếu có thể hiển thị
     */
    private fun isPreviewBannerEnabled(): Boolean {
        // A missing config or a null list both count as disabled.
        adBean?.let { tgAdBean ->
            tgAdBean.list?.let { list ->
                return list.contains(PREVIEW_BANNER_KEY)
            }
        }
        return false
    }

    /**
     * The advert is closed before the activity is detached.
     */
    fun closeBannerAdvert() {
        bannerAdHelper.closeAdvert()
        bannerAdHelper.detachActivity()
    }

    private fun initAdConfig() {
        adBean = TGAdvertConfig.getAdObject(
            TGApplicationBase.getApplicationContext(),
            AD_CONFIG_KEY,
            TGAdBean::class.java
        ) as TGAdBean?
        TGLog.i(LOG_TAG, "initAdConfig tgAdBean = $adBean")
    }
}
