package com.tg.app.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.blankj.utilcode.util.ScreenUtils
import com.ixdevex.icam.feat.advert.AdShowMode
import com.ixdevex.icam.feat.advert.TGAdvertEventCallback
import com.ixdevex.icam.feat.advert.TGNativeAdBean
import com.ixdevex.icam.feat.advert_topon.view.NoAdTextView
import com.ixdevex.icam.feat.advert_topon.view.TGNativeView
import com.brirolin.base.toolkit.DimenUtil
import com.brirolin.base.toolkit.PreferenceUtil
import com.brirolin.base.toolkit.gone
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.tg.app.R
import com.tg.app.activity.device.CameraViewActivity
import com.tg.appcommon.android.TGApplicationBase
import com.tg.appcommon.android.TGLog
import com.tg.appcommon.business.ILauncher
import com.tg.appcommon.event.AdType
import com.tg.icam.core.feat.advert.AdGlobalConfig
import com.tg.icam.core.feat.advert.TGAdBean
import com.tg.icam.core.feat.advert.TGAdvertConfig
import com.tg.message.helper.BannerAdHelper
import com.tg.message.helper.NativeAdHelper
import java.util.Random

/**
 * 广告加载帮助类
 */
@SuppressLint("CustomSplashScreen")
class AdHelper private constructor() {
    private val splashHelper: SplashHelper
    private val bannerAdHelper: BannerAdHelper
    /**
     * Cached ad configuration. It is restored from storage in init, replaced on a successful
     * fetch, and set to null (and persisted as null) on any fetch failure. While it is null every
     * placement check reports false unless the preference override is on.
     */
    var ad: TGAdBean? = null
    /**
     * Last value passed to showBannerAd; loadBannerAd refuses to load while it is false, even if
     * the config lists the banner.
     */
    private var showBanner = true
    /**
     * Each native helper keeps its own loaded ad, which the read-only properties below expose.
     */
    private var mePageNativeAdHelper: NativeAdHelper
    private var deviceListNativeAdHelper: NativeAdHelper
    private var settingNativeAdHelper: NativeAdHelper
    private var interstitialAdHelper: InterstitialAdHelper

    companion object {
        @JvmStatic
        fun getInstance(): AdHelper {
            return AdHelperHolder.instance
        }

        /**
         * Resets the two global objects read by startAd to Int 0. startAd only accepts an
         * app_status_ad of 1 or 3 and a background time that is a Long, so a hot-start splash
         * cannot be triggered until other code stores new values.
         */
        @JvmStatic
        fun initAdData() {
            TGLog.i(TAG, "initAdData")
            TGApplicationBase.getInstance().putGlobalObject("app_status_ad", 0)
            TGApplicationBase.getInstance().putGlobalObject("app_status_background_ad", 0)
        }

        const val TAG = "TGAdvertLog_AdHelper"

        /**
         * Key under which the fetched TGAdBean is persisted and restored; the placement constants
         * after it are the names looked up in that bean.
         */
        const val AD_CONFIG_KEY = "iCam365_app_ad_config"
        const val HOT_OPEN_SCREEN = "hot_open_screen"
        const val DEVICE_LIST_BIG_NATIVE = "device_list_big_native"
        const val DEVICE_LIST_BANNER = "device_list_banner"
        const val DEVICE_LIST_BOTTOM_NATIVE = "device_list_native"
        const val DEVICE_LIST_INTERSTITIAL = "device_list_interstitial"
        const val MESSAGE_NATIVE = "message_native"
        const val MY_SETTINGS_NATIVE = "my_settings_native"
        const val DEVICE_SETTINGS_NATIVE = "device_settings_native"

        const val AD_TYPE_HOT_OPEN_SCREEN = "HOT_OPEN_SCREEN_AD"
        const val AD_TYPE_INTERSTITIAL = "INTERSTITIAL_AD"
    }

    val deviceListNativeAd: TGNativeAdBean?
        get() = deviceListNativeAdHelper.nativeAd

    val mePageNativeAd: TGNativeAdBean?
        get() = mePageNativeAdHelper.nativeAd

    val settingNativeAd: TGNativeAdBean?
        get() = settingNativeAdHelper.nativeAd

    /**
     * Holder object gives a lazily created singleton: the JVM initialises it on the first
     * getInstance call, so the constructor and its config read run once.
     */
    private object AdHelperHolder {
        val instance = AdHelper()
    }

    /**
     * initAdConfig runs first so that ad already holds the stored config before any helper exists
     * and before any predicate is asked.
     */
    init {
        initAdConfig()
        splashHelper = SplashHelper()
        bannerAdHelper = BannerAdHelper("BANNER_PLACEMENT_ID")
        mePageNativeAdHelper = NativeAdHelper("ME_NATIVE_PLACEMENT_ID")
        deviceListNativeAdHelper = NativeAdHelper("DEVICE_LIST_NATIVE_PLACEMENT_ID")
        // Unlike the other native helpers, the settings helper is built without a placement id.
        settingNativeAdHelper = NativeAdHelper()
        interstitialAdHelper = InterstitialAdHelper()
    }

    /**
     * 展示横幅广告
     */
    fun showBannerAd(show: Boolean) {
        // Stored before forwarding so that later loadBannerAd calls also honour it.
        showBanner = show
        bannerAdHelper?.showBannerAd(show)
    }

    /**
     * Only a successful response that parses into a TGAdBean replaces and persists the config and
     * notifies the listener. An HTTP failure or an unparsable body wipes the stored config
     * instead, and the listener gets no callback in those cases.
     */
    private fun onAdConfigResponse(listener: TGGlobalConfigHelper.AppConfigListener?, response: HttpResponse) {
        if (response.isSuccess) {
            val tgData = response.parse(TGAdBean::class.java)
            if (tgData != null) {
                TGLog.i(TAG, "TGAdBean parse token:${tgData}")
                ad = tgData
                saveAdConfig()
                listener?.onSuccess(ad)
            } else {
                TGLog.i(TAG, "TGAdBean parse error")
                clearAdBean()
            }
        } else {
            TGLog.i(TAG, "code:" + response.code + " message = " + response.message)
            clearAdBean()
        }
    }

    /**
     *  获取App广告配置
     */
    fun appAdConfig(listener: TGGlobalConfigHelper.AppConfigListener?) {
        // The request carries an empty parameter map; the reply is handled by onAdConfigResponse
        // through the post callback.
        val params = HashMap<String, String>()
        try {
            Http.create().path("/app/system/ad").params(params).post { response ->
                    onAdConfigResponse(listener, response)
                }
        } catch (e: java.lang.Exception) {
            // An exception thrown while building or sending the request clears the cached and
            // stored config, the same as a failed response.
            TGLog.i(TAG, "Http stackTraceString:" + Log.getStackTraceString(e))
            clearAdBean()
        }
    }

    /**
     * Passes the activity to the splash, interstitial and banner helpers; the native helpers
     * instead receive an activity on each load call.
     */
    fun attachActivity(curActivity: Activity) {
        splashHelper?.attachActivity(curActivity)
        interstitialAdHelper?.attachActivity(curActivity)
        bannerAdHelper?.attachActivity(curActivity)
    }

    /**
     * Persists null too, so the cleared state is written to storage rather than only held in
     * memory.
     */
    fun clearAdBean() {
        ad = null
        saveAdConfig()
    }

    /**
     * Closes the advert before detaching the activity from the banner helper.
     */
    fun closeBannerAdvert() {
        bannerAdHelper?.closeAdvert()
        bannerAdHelper?.detachActivity()
    }

    fun loadBannerAd(activity: Activity, adLinearLayout: ViewGroup?, smartRefresh: ViewGroup?) {
        val showAppBannerAd = canShowDeviceListBanner()
        TGLog.i(TAG, "loadAdvert BannerAdHelper showBannerAd = $showBanner showAppBannerAd = $showAppBannerAd" +
                " container = $adLinearLayout containerParent = $smartRefresh")
        // All three gates must pass: the showBanner flag, the config (or preference override)
        // listing DEVICE_LIST_BANNER, and the global switch for BANNER_PLACEMENT_ID.
        if (showBanner && showAppBannerAd && AdGlobalConfig.getInstance().isAdSwitch("BANNER_PLACEMENT_ID")) {
            bannerAdHelper?.loadAdvert(activity, adLinearLayout, smartRefresh)
        } else {
            // On refusal the parent container is hidden, not the ad layout itself.
            smartRefresh?.gone()
        }
    }

    /**
     * Either schedules a delayed preload of the hot-start splash or loads it at once, depending on
     * how much of the show interval is left. Example with a 30000 ms interval, a 3000 ms switch
     * timeout and a last show 5000 ms ago: 25000 ms remain, the larger of that and 3000 is 25000,
     * and minus 10000 gives a 15000 ms preload delay. With the last show 40000 ms ago, 0 remains,
     * max gives 3000, minus 10000 gives -7000, so it loads immediately.
     */
    fun loadHotScreenAd(activity: Activity?) {
        val showAppAd = canShowHotOpenScreenAd()
        TGLog.i(TAG, "HOT_OPEN_SCREEN_AD showAppAd = $showAppAd")
        if (showAppAd && AdGlobalConfig.getInstance().isAdSwitch("HOT_OPEN_SCREEN_PLACEMENT_ID")) {
            val lastTimes = PreferenceUtil.getLong(activity, "global_hot_ad_show_time")
            var times = System.currentTimeMillis() - lastTimes
            TGLog.i(TAG, "HOT_OPEN_SCREEN_AD startAd lastTimes: $lastTimes times: $times " +
                    "interval: ${AdGlobalConfig.getInstance().getShowInterval("HOT_OPEN_SCREEN_PLACEMENT_ID")} hotScreenRefreshTime: 0")
            // Turns elapsed time into time left until the interval ends, or 0 once the interval
            // has passed.
            times = if (times < AdGlobalConfig.getInstance().getShowInterval("HOT_OPEN_SCREEN_PLACEMENT_ID")) (AdGlobalConfig.getInstance().getShowInterval("HOT_OPEN_SCREEN_PLACEMENT_ID") - times) else 0L
            TGLog.i(TAG, "HOT_OPEN_SCREEN_AD compareWithShowInterval times: $times")
            // 延迟时间取剩余间隔与切换超时中的较大值，再提前10秒预加载
            var splashSwitchTime = times.coerceAtLeast(AdGlobalConfig.getInstance().getAdSwitchTimeoutMs("HOT_OPEN_SCREEN_PLACEMENT_ID").toLong())
            TGLog.i(TAG, "HOT_OPEN_SCREEN_AD switchTimeoutMs times: ${AdGlobalConfig.getInstance().getAdSwitchTimeoutMs("HOT_OPEN_SCREEN_PLACEMENT_ID")}")
            splashSwitchTime -= 10000L
            // With the preference override on, the delay is forced to 500. That fails the > 500
            // test below, so the immediate-load path is taken.
            if (PreferenceUtil.getBoolean(TGApplicationBase.getApplication(), "com.tg.app.SP_PRE_AD_ENABLE")) {
                splashSwitchTime = 500L
            }
            if (splashSwitchTime > 500L) {
                TGLog.i(TAG, "HOT_OPEN_SCREEN_AD preLoadAdvert delayTimes = $splashSwitchTime")
                // activity is force-unwrapped on both paths, so callers must pass a non-null
                // activity; only the immediate path is wrapped in a try.
                splashHelper?.preLoadAdvert(activity!!, splashSwitchTime)
            } else {
                try {
                    TGLog.i(TAG, "HOT_OPEN_SCREEN_AD loadAdvert ")
                    splashHelper?.loadAdvert(activity!!, null, null, null, null)
                } catch (e: Exception) {
                    TGLog.i(TAG, "HOT_OPEN_SCREEN_AD loadAdvert error" + e.message)
                }
            }
        }
    }

    /**
     * 插屏广告加载
     */
    fun loadInterstitialAd(activity: Activity, rootView: ViewGroup?, adLayout: ViewGroup?, container: ViewGroup?) {
        // Exceptions from the interstitial helper are logged and swallowed so they do not reach
        // the caller.
        try {
            interstitialAdHelper?.loadAdvert(activity, rootView, adLayout, container)
        } catch (e: Exception) {
            TGLog.i(TAG, "preLoadAdvert error" + e.message)
        }
    }

    /**
     * Loads only when showMePageNativeAd allows it; otherwise this call does nothing and does not
     * invoke the listener.
     */
    fun loadMePageNativeAd(context: Activity, listener: TGAdvertEventCallback?, ratio: Float, autoShow: Boolean) {
        if (showMePageNativeAd()) {
            val bannerAdView = mePageNativeAdHelper
            bannerAdView?.loadAdvert(context, listener, ratio, autoShow)
        }
    }

    /**
     * Gated by canShowSettingNativeAd in the same way.
     */
    fun loadSettingNativeAd(context: Activity, listener: TGAdvertEventCallback?, ratio: Float, autoShow: Boolean) {
        if (canShowSettingNativeAd()) {
            settingNativeAdHelper?.loadAdvert(context, listener, ratio, autoShow)
        }
    }

    /**
     * Unlike the me page and settings checks, this one asks the bean through isContainAd rather
     * than reading its list directly.
     */
    fun showDeviceListNativeAd(): Boolean {
        if (PreferenceUtil.getBoolean(TGApplicationBase.getApplication(), "com.tg.app.SP_PRE_AD_ENABLE")) {
            return true
        }
        TGLog.i(TAG, "showDeviceListNativeAd tgAdBean = $ad")
        return ad?.isContainAd(DEVICE_LIST_BOTTOM_NATIVE) ?: false
    }

    /**
     * 信息流广告
     * @param context
     * @param nativeAdBean
     * @param adCircleImgView
     * @param adLayout
     */
    fun showDeviceListNativeAdvert(context: Context, nativeAdBean: TGNativeAdBean, adCircleImgView: TGNativeView, adLayout: View) {
        // Width is the screen width minus 40 dp, and height keeps a 16:9 ratio with integer
        // division. For example, a 1080 px screen at density 3 gives 1080 - 120 = 960 by 540.
        val width = ScreenUtils.getScreenWidth() - DimenUtil.dp2px(TGApplicationBase.getApplication(), 40f)
        val height = width * 9 / 16
        TGLog.d("TGAdvertLog_NativeAdHelper", "showDeviceListNativeAdvert width = $width, height = $height")
        deviceListNativeAdHelper?.showNativeAd(context, nativeAdBean, adCircleImgView, adLayout, width, height, AdShowMode.AD_MODE_BIG, AdType.DEVICE_LIST_NATIVE)
    }

    /**
     * 插屏广告
     */
    fun showInterstitialAdvert(isHotStart: Boolean): Boolean {
        // Decides whether the interstitial should appear, and only the first matching case
        // applies: a cold start via an ILauncher, then a return from the live camera view, then a
        // hot start. If none matches, or the config lacks DEVICE_LIST_INTERSTITIAL, the answer is
        // false.
        if (PreferenceUtil.getBoolean(TGApplicationBase.getApplication(), "com.tg.app.SP_PRE_AD_ENABLE")) {
            return true
        }
        var showInterstitialAd = false
        val containsAD = containsInterstitialAd()
        TGLog.i(TAG, "$AD_TYPE_INTERSTITIAL containsAD = $containsAD")
        if (containsAD) {
            val topActivity = TGApplicationBase.getInstance().currentActivity
            val lastActivity = TGApplicationBase.getInstance().lastActivity
            if (topActivity != null && lastActivity != null) {
                TGLog.i(TAG, "$AD_TYPE_INTERSTITIAL onResume: currentActivity = ${topActivity.javaClass.simpleName}" +
                        ", lastActivity = ${lastActivity.javaClass.simpleName}")
            }
            // Coming from or sitting on a launcher activity counts as a cold start; the true
            // default for a missing value applies only to the bean's answer, since containsAD
            // already required a bean.
            if (lastActivity is ILauncher || topActivity is ILauncher) {
                val coldLoadShow = ad?.coldLoadShow(DEVICE_LIST_INTERSTITIAL)?:true
                TGLog.i(TAG, "$AD_TYPE_INTERSTITIAL 当前是冷启动 是否显示插屏广告= $coldLoadShow")
                return coldLoadShow
            }
            // Returning from CameraViewActivity uses the live-view setting, then applies a refresh
            // rule if a start time was recorded. Example: a refresh time of 0 becomes 10000 ms and
            // a rate of 0 becomes 50. After 12000 ms in the camera view the ad shows with 50%
            // probability; after 8000 ms the live-view setting stands.
            if (lastActivity is CameraViewActivity || topActivity is CameraViewActivity) {
                var liveLoadShow = ad?.liveLoadShow(DEVICE_LIST_INTERSTITIAL)?:true
                TGLog.i(TAG, "$AD_TYPE_INTERSTITIAL 实时页返回列表页是否显示插屏广告 = $liveLoadShow")
                if (liveLoadShow) {
                    val startActivityTime = PreferenceUtil.getLong(
                            TGApplicationBase.getApplicationContext(), "start_activity_time")
                    if (startActivityTime > 0) {
                        var dataRefreshTime = ad?.adRefreshTime(DEVICE_LIST_INTERSTITIAL)?:0
                        dataRefreshTime = if (dataRefreshTime == 0) 10000 else dataRefreshTime
                        var dataRefreshRate = ad?.adRefreshRate(DEVICE_LIST_INTERSTITIAL)?:0
                        dataRefreshRate = if (dataRefreshRate == 0) 50 else dataRefreshRate
                        val times = System.currentTimeMillis() - startActivityTime
                        TGLog.i(TAG, "$AD_TYPE_INTERSTITIAL  超时是否超过刷新时间 = ${times >= dataRefreshTime}")
                        if (times >= dataRefreshTime) {
                            liveLoadShow = rollProbability(dataRefreshRate)
                            TGLog.i(TAG, "$AD_TYPE_INTERSTITIAL  超时是否命中概率 = $liveLoadShow")
                        }
                    }
                }
                // The start time is removed whether or not it was used, so a later return without
                // a new timestamp skips the refresh rule.
                PreferenceUtil.remove(TGApplicationBase.getApplicationContext(), "start_activity_time")
                return liveLoadShow
            }
            TGLog.i(TAG, "$AD_TYPE_INTERSTITIAL 是否热启动 = $isHotStart ")
            // A hot start shows the interstitial at most once while
            // "hot_start_interstitial_ad_show" stays true, because the flag is set as soon as a
            // show is approved.
            if (isHotStart) {
                val hotStartCacheShow = PreferenceUtil.getBoolean(TGApplicationBase.getApplicationContext(),
                        "hot_start_interstitial_ad_show", false)
                showInterstitialAd = if (!hotStartCacheShow) ad?.hotInterstitialShow(DEVICE_LIST_INTERSTITIAL)?:true else false
                TGLog.i(TAG, "$AD_TYPE_INTERSTITIAL 热启动是否显示插屏广告 = $showInterstitialAd ,是否热启加载过 = $hotStartCacheShow")
                if (showInterstitialAd) {
                    PreferenceUtil.setBoolean(TGApplicationBase.getApplicationContext(), "hot_start_interstitial_ad_show", true)
                }
            }
        }
        return showInterstitialAd
    }

    /**
     * Reads the bean's list for MY_SETTINGS_NATIVE directly; a null bean or list yields false.
     */
    fun showMePageNativeAd(): Boolean {
        if (PreferenceUtil.getBoolean(TGApplicationBase.getApplication(), "com.tg.app.SP_PRE_AD_ENABLE")) {
            return true
        }
        return ad?.list?.contains(MY_SETTINGS_NATIVE) ?: false
    }

    /**
     * 信息流广告
     * @param context
     * @param bannerAdBean
     * @param adCircleImgView
     * @param adLayout
     */
    fun showMePageNativeAdvert(
            context: Context, bannerAdBean: TGNativeAdBean?, adCircleImgView: TGNativeView,
            adLayout: View, width: Int, height: Int
    ) {
        // The caller chooses the size here, unlike the device-list and settings variants, which
        // compute their own.
        mePageNativeAdHelper?.showNativeAd(context, bannerAdBean, adCircleImgView,
                adLayout, width, height, AdShowMode.AD_MODE_BIG, AdType.MY_NATIVE)
    }

    /**
     * 信息流广告
     * @param context
     * @param bannerAdBean
     * @param adCircleImgView
     * @param adLayout
     */
    fun showSettingNativeAd(
            context: Context,
            bannerAdBean: TGNativeAdBean?,
            adCircleImgView: TGNativeView,
            adLayout: View
    ) {
        // Fixed 125 by 70 dp slot, rendered in small mode.
        val width = DimenUtil.dp2px(TGApplicationBase.getApplication(), 125f)
        val height = DimenUtil.dp2px(TGApplicationBase.getApplication(), 70f)
        settingNativeAdHelper?.showNativeAd(context, bannerAdBean, adCircleImgView,
                adLayout, width, height, AdShowMode.AD_MODE_SMALL, AdType.SETTING_NATIVE)
    }

    /**
     * 广告的启动操作
     */
    fun startAd(
        activity: Activity, drawerLayout: DrawerLayout, container: ViewGroup?,
        rootView: ViewGroup?, adLayout: ViewGroup?, noAdTextView: NoAdTextView?
    ) {
        // Shows the hot-start splash either at once under the preference override or only after
        // the full chain of checks below.
        if (PreferenceUtil.getBoolean(TGApplicationBase.getApplication(), "com.tg.app.SP_PRE_AD_ENABLE")) {
            TGLog.i(TAG, "startAd SplashActivity 热启动广告 测试广告")
            TGApplicationBase.getInstance().putGlobalObject("hot_splash_ad", true)
            drawerLayout?.closeDrawer(GravityCompat.START)
            container?.visibility = View.VISIBLE
            container?.setBackgroundResource(R.mipmap.content_app_bg)
            rootView?.visibility = View.VISIBLE
            adLayout?.visibility = View.GONE
            preLoadSplashAd(activity, container, rootView, adLayout, noAdTextView)
        } else {
            val showAppAd = canShowHotOpenScreenAd()
            TGLog.i(TAG, "startAd AdHelper showAppAd = $showAppAd")
            val data = TGApplicationBase.getInstance().getGlobalObject("app_status_ad")
            TGLog.i(TAG, "object = $data")
            // app_status_ad must be an Int equal to 1 or 3; initAdData sets it to 0, so this fails
            // until other code updates it.
            if (showAppAd && data is Int && (data == 1 || data == 3)) {
                val destroyLanuch = TGApplicationBase.getInstance().getGlobalObject("destroy_lanuch")
                // The global "destroy_lanuch" object must be present and true.
                if (destroyLanuch != null && destroyLanuch as Boolean) {
                    if (AdGlobalConfig.getInstance().isAdSwitch("HOT_OPEN_SCREEN_PLACEMENT_ID")) {
                        val lastTimes = PreferenceUtil.getLong(activity, "global_hot_ad_show_time")
                        val times = System.currentTimeMillis() - lastTimes
                        TGLog.i(TAG, "startAd lastTimes: $lastTimes times: " +
                                "$times interval: ${AdGlobalConfig.getInstance().getShowInterval("HOT_OPEN_SCREEN_PLACEMENT_ID")}")
                        // Example: with a 30000 ms interval, a last show 20000 ms ago fails here
                        // and one 45000 ms ago passes.
                        if (times >= AdGlobalConfig.getInstance().getShowInterval("HOT_OPEN_SCREEN_PLACEMENT_ID")) {
                            val backgroundTime = TGApplicationBase.getInstance().getGlobalObject("app_status_background_ad")
                            // The background timestamp must be a positive Long, and the time since
                            // it must exceed the switch timeout; the Int 0 stored by initAdData
                            // fails the type test.
                            if (backgroundTime is Long) {
                                val backgroundElapsed = System.currentTimeMillis() - backgroundTime
                                TGLog.i(TAG, "startAd lastTimes2: $backgroundTime times2: $backgroundElapsed" +
                                        " AdSwitchTimeoutMs: ${AdGlobalConfig.getInstance().getAdSwitchTimeoutMs("HOT_OPEN_SCREEN_PLACEMENT_ID")}")
                                if (backgroundTime > 0 && backgroundElapsed > AdGlobalConfig.getInstance().getAdSwitchTimeoutMs("HOT_OPEN_SCREEN_PLACEMENT_ID")) {
                                    TGLog.i(TAG, "startAd SplashActivity 热启动广告")
                                    // Marks the hot splash globally, then closes the drawer, shows
                                    // the container with the app background and hides the ad
                                    // layout before loading.
                                    TGApplicationBase.getInstance().putGlobalObject("hot_splash_ad", true)
                                    drawerLayout?.closeDrawer(GravityCompat.START)
                                    container?.visibility = View.VISIBLE
                                    container?.setBackgroundResource(R.mipmap.content_app_bg)
                                    rootView?.visibility = View.VISIBLE
                                    adLayout?.visibility = View.GONE
                                    preLoadSplashAd(activity, container, rootView, adLayout, noAdTextView)
                                    return
                                }
                            }
                        }
                    }
                }
            }
            // Reached on every refusal in the non-override branch, including the nested checks
            // that fall through.
            TGLog.i(TAG, "adLinearLayout GONE")
            container?.visibility = View.GONE
        }
    }

    /**
     * Like showMePageNativeAd, but for DEVICE_SETTINGS_NATIVE.
     */
    fun canShowSettingNativeAd(): Boolean {
        if (PreferenceUtil.getBoolean(TGApplicationBase.getApplication(), "com.tg.app.SP_PRE_AD_ENABLE")) {
            return true
        }
        return ad?.list?.contains(DEVICE_SETTINGS_NATIVE) ?: false
    }

    /**
     * Writes the current bean, possibly null, under AD_CONFIG_KEY so the next launch's
     * initAdConfig reads it.
     */
    private fun saveAdConfig() {
        val applicationContext = TGApplicationBase.getApplicationContext()
        TGAdvertConfig.saveAdObject(applicationContext, AD_CONFIG_KEY, ad)
    }

    fun setSplashAdListener(adListener: SplashHelper.OnSplashAdListener) {
        splashHelper?.setSplashAdListener(adListener)
    }

    fun closeInterstitialAdvert() {
        interstitialAdHelper?.closeAdvert()
    }

    fun closeSplashAdvert() {
        splashHelper?.closeAdvert()
    }

    private fun initAdConfig() {
        val applicationContext = TGApplicationBase.getApplicationContext()
        // The stored object is cast to TGAdBean?, so a null result leaves ad null and every
        // placement check false until a fetch succeeds.
        ad = TGAdvertConfig.getAdObject(applicationContext, AD_CONFIG_KEY, TGAdBean::class.java) as TGAdBean?
        TGLog.i(TAG, "initAdConfig tgAdBean = $ad")
    }

    /**
     * Not gated by showDeviceListNativeAd, so callers decide whether the device-list native ad is
     * allowed.
     */
    fun loadDeviceListNativeAd(context: Activity, listener: TGAdvertEventCallback?, ratio: Float, autoShow: Boolean) {
        deviceListNativeAdHelper?.loadAdvert(context, listener, ratio, autoShow)
    }

    /**
     * Has no preference override, unlike the other checks; showInterstitialAdvert applies the
     * override itself before calling this.
     */
    fun containsInterstitialAd(): Boolean {
        return ad?.isContainAd(DEVICE_LIST_INTERSTITIAL)?: false
    }

    /**
     * Defaults to the device-list bottom native placement; returns false when no config is held.
     */
    fun isShowAdOnce(adType: String = DEVICE_LIST_BOTTOM_NATIVE): Boolean {
        return ad?.showOnce(adType)?: false
    }

    /**
     * Exceptions from the splash helper are logged and not rethrown.
     */
    fun preLoadSplashAd(
        activity: Activity, rootView: ViewGroup?, adLayout: ViewGroup?,
        container: ViewGroup?, noAdTextView: NoAdTextView?
    ) {
        try {
            splashHelper?.loadAdvert(activity, rootView, adLayout, container, noAdTextView)
        } catch (e: Exception) {
            TGLog.i(TAG, "preLoadAdvert error" + e.message)
        }
    }

    fun canShowDeviceListBanner(): Boolean {
        if (PreferenceUtil.getBoolean(TGApplicationBase.getApplication(), "com.tg.app.SP_PRE_AD_ENABLE")) {
            return true
        }
        return ad?.isContainAd(AdHelper.DEVICE_LIST_BANNER)?: false
    }

    /**
     * Consulted by both loadHotScreenAd and startAd before any timing check.
     */
    fun canShowHotOpenScreenAd(): Boolean {
        if (PreferenceUtil.getBoolean(TGApplicationBase.getApplication(), "com.tg.app.SP_PRE_AD_ENABLE")) {
            return true
        }
        return ad?.isContainAd(AdHelper.HOT_OPEN_SCREEN)?: false
    }

    /**
     * Returns true with probability percent/100, because nextDouble lies in [0, 1). A value of 50
     * hits about half the time, 0 never hits, and 100 or more always hits.
     */
    fun rollProbability(probability: Int): Boolean {
        val random = Random()
        val randomValue = random.nextDouble()
        // 计算命中概率
        val hit = randomValue < (probability / 100.0)
        return hit
    }
}
