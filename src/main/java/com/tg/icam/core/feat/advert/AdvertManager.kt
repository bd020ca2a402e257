/*
 * Keeps a registry of ad dispatchers and fills each new one with one concrete ad per configured
 * platform, stored in the dispatcher's executors. Settings come from AdGlobalConfig. refreshConfig
 * copies the server switch, the local switches and the platform list into the mutable fields.
 * loadConfig asks for a reload, and on success its listener calls refreshConfig again. init saves
 * the app id, loads and refreshes the config, then initialises SDKs when both switches are on. The
 * create*Advert methods reuse a registered dispatcher with the same id and type, and only refill
 * it when its executor list is empty.
 */
package com.tg.icam.core.feat.advert

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.ixdevex.icam.feat.advert.AdvertFactory
import com.ixdevex.icam.feat.advert.AdvertSdkConfig
import com.ixdevex.icam.feat.advert.AdvertSdkInitializerFactory
import com.ixdevex.icam.feat.advert.TGAdvert
import com.ixdevex.icam.feat.advert.TGAdvertEventCallback
import com.ixdevex.icam.feat.advert.TGBannerAdvert
import com.ixdevex.icam.feat.advert.TGInterstitialAdvert
import com.ixdevex.icam.feat.advert.TGNativeAdvert
import com.ixdevex.icam.feat.advert.TGSplashAdvert
import com.ixdevex.icam.feat.advert.TGSplashAdvertEventCallback
import com.brirolin.base.toolkit.StringUtils
import com.tg.appcommon.android.TGLog

object AdvertManager {

    private const val TAG = "TGAdvertLog"

    /**
     * Set once when the object initialises, then overwritten by refreshConfig; it is true only
     * when the server reports enabled and adSwitch equals 1.
     */
    @JvmStatic
    var serverEnable = (AdGlobalConfig.getInstance().isServerEnable() && AdGlobalConfig.getInstance().adSwitch == 1) //服务端配置开关
    @JvmStatic
    var localEnable = AdvertConfig.localEnable
    @JvmStatic
    var individuationEnabled = AdvertConfig.individuationEnabled
    /**
     * Holds the appId last passed to init.
     */
    @JvmStatic
    var globalAdId: String? = ""
    /**
     * The initial value skips the adSwitch check that refreshConfig applies, so until the first
     * refresh the list can be non-empty even when adSwitch is not 1.
     */
    @JvmStatic
    var platforms: List<AdPlatform?>? = AdGlobalConfig.getInstance().getPlatformList()
    /**
     * The listener is created lazily and one instance is reused for every loadConfig call; a
     * successful load re-reads all cached switches through refreshConfig.
     */
    private val adGlobalConfigCallback by lazy {
        object : AdGlobalConfig.AdGlobalConfigListener {
            override fun onSuccess() {
                refreshConfig()
            }
        }
    }

    /**
     * Registry of dispatchers built by the create methods. Lookups scan it in order and match both
     * adId and dispatcher class, so a splash and a banner may share an id as separate entries.
     */
    @JvmStatic
    var advertList: MutableList<TGAdvert> = ArrayList()

    /**
     * Recomputed from the current fields on every read, so it reflects the latest refreshConfig,
     * and it logs both switches each time.
     */
    @JvmStatic
    val advertEnable: Boolean
        get() {
            TGLog.d(TAG, "本地开关：" + localEnable + "，服务开关：" + serverEnable)
            return localEnable && serverEnable
        }

    /**
     * Closes every registered advert before emptying the list, so none is dropped without
     * closeAdvert being called.
     */
    fun clearAllAdvert() {
        for (ad in advertList) {
            ad.closeAdvert()
        }
        advertList.clear()
    }

    /**
     * Removing through the iterator allows several equal entries to be dropped during one pass.
     * The argument is closed again after the loop, so a registered advert receives two closeAdvert
     * calls and an unregistered one still receives one.
     */
    fun closeAdvert(advert: TGAdvert) {
        val iterator = advertList.iterator()
        while (iterator.hasNext()) {
            val ad = iterator.next()
            if (ad == advert) {
                ad.closeAdvert()
                iterator.remove()
            }
        }
        advert.closeAdvert()
    }

    /**
     * loadConfig runs before refreshConfig, so the refresh uses whatever AdGlobalConfig holds at
     * this point; a later successful load refreshes the fields again through the listener.
     */
    fun init(context: Context, appId: String, testMode: Boolean? = false) {
        TGLog.i(TAG, "AdvertManager init appId: $appId ,context: $context testMode = $testMode")
        globalAdId = appId
        loadConfig(context)
        refreshConfig()

        // When either switch is off, no SDK is initialised here, although the create*Ad methods
        // still run initializers for each platform that has an appId.
        if (advertEnable) {
            initSdkIfNeed(context, testMode)
        }
    }

    /**
     * Returns the registered splash dispatcher for splashId if one exists, otherwise builds and
     * registers a new one.
     */
    fun createSplashAdvert(
        activity: Activity,
        container: ViewGroup? = null,
        coldMode: Boolean = false,
        splashId: String,
        callBack: TGSplashAdvertEventCallback
    ): TGSplashAdvert {

        var splashAdvert: TGAdvert? = null
        for (ad in advertList) {
            if (ad.adId == splashId && ad is AdvertSplashDispatcher) {
                splashAdvert = ad
                break
            }
        }

        TGLog.i(
            TAG,
            "createSplashAdvert coldMode = $coldMode ,splashId = $splashId ,splashAdvert = $splashAdvert ,advertList = ${advertList.size}"
        )

        // The executors are filled before the dispatcher is added, so a registered dispatcher
        // already holds its platform ads.
        if (splashAdvert == null) {
            splashAdvert = AdvertSplashDispatcher(
                activity,
                container,
                coldMode,
                splashId,
                callBack
            )
            createSplashAd(activity, container, coldMode, splashId, splashAdvert)
            advertList.add(splashAdvert)
        } else {
            if (splashAdvert is AdvertSplashDispatcher) {
                // A dispatcher that already has executors is returned as is and keeps its earlier
                // callback. The new callBack is attached and ads rebuilt only when the list is
                // empty, for example after no platform produced an ad.
                if (splashAdvert.getExecutors().isEmpty()) {
                    splashAdvert.callBack = callBack
                    createSplashAd(activity, container, coldMode, splashId, splashAdvert)
                }
            }
        }

        // In cold mode a config reload starts after the dispatcher is built, so new settings
        // affect later calls rather than this dispatcher.
        if (coldMode) {
            loadConfig(activity)
        }
        // Both branches leave an AdvertSplashDispatcher here: a new one, or one matched by the is
        // check.
        return splashAdvert as TGSplashAdvert
    }

    /**
     * Same reuse-or-create pattern as the splash method, keyed by bannerId and
     * AdvertBannerDispatcher.
     */
    fun createBannerAdvert(
        activity: Activity,
        container: ViewGroup? = null,
        bannerId: String,
        callBack: TGAdvertEventCallback
    ): TGBannerAdvert {
        var bannerAdvert: TGAdvert? = null
        for (ad in advertList) {
            if (ad.adId == bannerId && ad is AdvertBannerDispatcher) {
                bannerAdvert = ad
                break
            }
        }

        TGLog.i(
            TAG,
            "createSplashAdvert bannerAdvert = $bannerAdvert ,advertList = ${advertList.size}"
        )

        if (bannerAdvert == null) {
            bannerAdvert = AdvertBannerDispatcher(
                activity,
                container,
                bannerId,
                callBack
            )
            createBannerAd(activity, container, bannerId, bannerAdvert)
            advertList.add(bannerAdvert)
        } else {
            if (bannerAdvert is AdvertBannerDispatcher) {
                // Only an empty dispatcher is given the new callback and refilled; otherwise the
                // caller receives the existing instance unchanged.
                if (bannerAdvert.executors.isEmpty()) {
                    bannerAdvert.callBack = callBack
                    createBannerAd(activity, container, bannerId, bannerAdvert)
                }
            }
        }
        return bannerAdvert as TGBannerAdvert
    }

    /**
     * Same reuse-or-create pattern, keyed by interstitialAdId and AdvertInterstitialDispatcher.
     */
    fun createInterstitialAdvert(
        activity: Activity,
        container: ViewGroup? = null,
        interstitialAdId: String,
        callBack: TGAdvertEventCallback
    ): TGInterstitialAdvert {
        var interstitialAd: TGAdvert? = null
        for (ad in advertList) {
            if (ad.adId == interstitialAdId && ad is AdvertInterstitialDispatcher) {
                interstitialAd = ad
                break
            }
        }

        TGLog.i(
            TAG,
            "createSplashAdvert interstitialAdId = $interstitialAdId ,interstitialAd = $interstitialAd ,advertList = ${advertList.size}"
        )

        if (interstitialAd == null) {
            interstitialAd = AdvertInterstitialDispatcher(
                activity,
                container,
                interstitialAdId,
                callBack
            )
            createInterstitialAd(activity, container, interstitialAdId, interstitialAd)
            advertList.add(interstitialAd)
        } else {
            if (interstitialAd is AdvertInterstitialDispatcher) {
                if (interstitialAd.executors.isEmpty()) {
                    interstitialAd.callBack = callBack
                    createInterstitialAd(activity, container, interstitialAdId, interstitialAd)
                }
            }
        }
        return interstitialAd as TGInterstitialAdvert
    }

    /**
     * Same pattern for native ads; the activity may be null and is passed through to the
     * dispatcher and factory.
     */
    fun createNativeAdvert(
        activity: Activity? = null,
        nativeId: String,
        callBack: TGAdvertEventCallback
    ): TGNativeAdvert {
        var nativeAdvert: TGAdvert? = null
        for (ad in advertList) {
            if (ad.adId == nativeId && ad is AdvertNativeDispatcher) {
                nativeAdvert = ad
                break
            }
        }
        TGLog.i(
            TAG,
            "createSplashAdvert bannerAdvert = $nativeAdvert ,advertList = ${advertList.size}"
        )

        if (nativeAdvert == null) {
            nativeAdvert = AdvertNativeDispatcher(
                activity,
                nativeId,
                callBack
            )
            createNativeAd(activity, nativeId, nativeAdvert)
            advertList.add(nativeAdvert)
        } else {
            if (nativeAdvert is AdvertNativeDispatcher) {
                if (nativeAdvert.executors.isEmpty()) {
                    nativeAdvert.callBack = callBack
                    createNativeAd(activity, nativeId, nativeAdvert)
                }
            }
        }
        return nativeAdvert as TGNativeAdvert
    }

    /**
     * Skips null entries and any platform missing a name or appId. Each initializer gets the
     * application context, the current individuation flag and testMode.
     */
    fun initSdkIfNeed(context: Context, testMode: Boolean? = false) {
        for (adPlatform in AdvertManager.platforms.orEmpty()) {
            if (adPlatform == null) continue
            val platform = adPlatform.name ?: continue
            val appId = adPlatform.appId ?: continue
            val initializer = AdvertSdkInitializerFactory.create(platform)
            if (initializer != null) {
                initializer.init(
                    context = context.applicationContext,
                    config = AdvertSdkConfig(individuationEnabled, testMode),
                    adId = appId,
                    adKey = adPlatform.appKey,
                    checker = AdvertSdkInitializerFactory.initChecker,
                )
            }
        }

    }

    /**
     * Walks the platform list in order, so executors follow platform order, with the optional
     * backup ad appended last.
     */
    fun createSplashAd(
        activity: Activity,
        container: ViewGroup? = null,
        coldMode: Boolean = false,
        adId: String,
        splashAdvert: AdvertSplashDispatcher
    ) {

        for (adPlatform in AdvertManager.platforms.orEmpty()) {
            if (adPlatform == null) continue
            val platform = adPlatform.name ?: continue
            // A platform without an appId is not initialised here, but the factory is still asked
            // for its ad.
            val appId = adPlatform.appId
            if (appId != null) {
                val initializer = AdvertSdkInitializerFactory.create(platform)
                if (initializer != null) {
                    initializer.init(
                        context = activity.applicationContext,
                        config = AdvertSdkConfig(individuationEnabled),
                        adId = appId,
                        adKey = adPlatform.appKey,
                        checker = AdvertSdkInitializerFactory.initChecker,
                    )
                }
            }

            // The third-party id and load timeout are looked up by the caller's adId, so every
            // platform receives the same values for one ad slot.
            val splashAdverts = AdvertFactory.createSplashAdvert(
                platform = platform,
                activity = activity,
                container = container,
                coldMode = coldMode,
                thirdAdId = AdGlobalConfig.getInstance().getThirdId(adId),
                loadTimeout = AdGlobalConfig.getInstance().getAdLoadTimeoutMs(adId)
            )

            if (splashAdverts != null) {
                splashAdvert.getExecutors().add(splashAdverts)
            }
        }

        // The ezviz backup is added only for warm starts with the backup switch on. There must be
        // exactly one platform entry, and it must not be named ezviz. For example, [X] gains an
        // ezviz executor after X, while [ezviz] or [X, Y] gain none.
        if (!coldMode) {
            if (AdGlobalConfig.getInstance().isBackupAdSwitch) {
                // Becomes an empty name when the list is null or empty or the first entry has no
                // name.
                val in_platform =
                    if ((platforms?.size ?: 0) < 1) "" else platforms?.get(0)?.name ?: ""

                //只有一个配置 且不是萤石广告
                if (platforms.orEmpty().size == 1 && !StringUtils.equals(in_platform, "ezviz")) {
                    val egSplashAdverts = AdvertFactory.createSplashAdvert(
                        platform = "ezviz",
                        activity = activity,
                        container = container,
                        coldMode = false,
                        thirdAdId = "",
                        loadTimeout = AdGlobalConfig.getInstance().getAdLoadTimeoutMs(adId)
                    )
                    if (egSplashAdverts != null) {
                        splashAdvert.getExecutors().add(egSplashAdverts)
                    }
                }
            }
        }

    }

    /**
     * Initialises the ezviz SDK directly, outside the platform list, and passes testMode just as
     * initSdkIfNeed does.
     */
    fun initBackupSdkIfNeed(context: Context, testMode: Boolean? = false) {
        val initializer = AdvertSdkInitializerFactory.create("ezviz")
        if (initializer != null) {
            initializer.init(
                context = context.applicationContext,
                config = AdvertSdkConfig(individuationEnabled, testMode),
                adId = "",
                adKey = "",
                checker = AdvertSdkInitializerFactory.initChecker,
            )
        }
    }

    //banner
    fun createBannerAd(activity: Activity, container: ViewGroup? = null, adId: String, ad: AdvertBannerDispatcher) {

        // Same per-platform steps as the splash method, but with no backup ad; only non-null ads
        // are logged and added.
        for (adPlatform in AdvertManager.platforms.orEmpty()) {
            if (adPlatform == null) continue
            val platform = adPlatform.name ?: continue
            val appId = adPlatform.appId
            if (appId != null) {
                val initializer = AdvertSdkInitializerFactory.create(platform)
                if (initializer != null) {
                    initializer.init(
                        context = activity.applicationContext,
                        config = AdvertSdkConfig(individuationEnabled),
                        adId = appId,
                        adKey = adPlatform.appKey,
                        checker = AdvertSdkInitializerFactory.initChecker,
                    )
                }
            }

            val bannerAdvert = AdvertFactory.createBannerAdvert(
                platform = platform,
                activity = activity,
                container = container,
                thirdAdId = AdGlobalConfig.getInstance().getThirdId(adId),
                loadTimeout = AdGlobalConfig.getInstance().getAdLoadTimeoutMs(adId)
            )

            if (bannerAdvert != null) {
                TGLog.i(TAG, "createBannerAdvert bannerAdvert.name = $platform")
                ad.executors.add(bannerAdvert)
            }
        }

    }

    //插屏
    fun createInterstitialAd(activity: Activity, container: ViewGroup? = null, adId: String, ad: AdvertInterstitialDispatcher) {
        // For each named platform, runs its initializer when an appId is present, then adds any
        // interstitial ad the factory returns.
        for (adPlatform in AdvertManager.platforms.orEmpty()) {
            if (adPlatform == null) continue
            val platform = adPlatform.name ?: continue
            val appId = adPlatform.appId
            if (appId != null) {
                val initializer = AdvertSdkInitializerFactory.create(platform)
                if (initializer != null) {
                    initializer.init(
                        context = activity.applicationContext,
                        config = AdvertSdkConfig(individuationEnabled),
                        adId = appId,
                        adKey = adPlatform.appKey,
                        checker = AdvertSdkInitializerFactory.initChecker,
                    )
                }
            }

            val interstitialAdvert = AdvertFactory.createInterstitialAdvert(
                platform = platform,
                activity = activity,
                container = container,
                thirdAdId = AdGlobalConfig.getInstance().getThirdId(adId),
                loadTimeout = AdGlobalConfig.getInstance().getAdLoadTimeoutMs(adId)
            )
            if (interstitialAdvert != null) {
                TGLog.i(TAG, "createInterstitialAdvert name = $platform")
                ad.executors.add(interstitialAdvert)
            }
        }
    }

    //原生
    fun createNativeAd(activity: Activity? = null, adId: String, ad: AdvertNativeDispatcher) {
        // Unlike the other builders, this neither initialises SDKs nor passes a load timeout; it
        // only asks the factory for each named platform's native ad.
        for (adPlatform in AdvertManager.platforms.orEmpty()) {
            if (adPlatform == null) continue
            val platform = adPlatform.name ?: continue
            val nativeAdvert = AdvertFactory.createNativeAdvert(
                platform = platform,
                activity = activity,
                thirdAdId = AdGlobalConfig.getInstance().getThirdId(adId)
            )
            if (nativeAdvert != null) {
                TGLog.i(TAG, "createNativeAdvert nativeAdvert.name = $platform")
                ad.executors.add(nativeAdvert)
            }
        }
    }

    /**
     * When adSwitch is not 1, platforms becomes empty, so every later create*Ad call adds no
     * executors, and those empty dispatchers are refilled on the next create call.
     */
    fun refreshConfig() {
        serverEnable = (AdGlobalConfig.getInstance().isServerEnable() && AdGlobalConfig.getInstance().adSwitch == 1) //服务端配置开关
        localEnable = AdvertConfig.localEnable
        individuationEnabled = AdvertConfig.individuationEnabled
        platforms =
            if (AdGlobalConfig.getInstance().adSwitch == 1) AdGlobalConfig.getInstance().getPlatformList() else emptyList()

        TGLog.i(
            TAG,
            "缓存广告配置：" +
                    "serverEnableSafety = $serverEnable" +
                    ",localEnable = $localEnable" +
                    ",individuationEnabled = $individuationEnabled" +
                    ", platforms = $platforms"
        )
    }

    /*************更新配置*******************/
    fun loadConfig(context: Context) {
        // The shared listener means any successful load, including the cold-mode splash reload,
        // refreshes the cached fields; dispatchers already built keep their executors.
        AdGlobalConfig.getInstance().loadConfig(context, adGlobalConfigCallback)
    }


}
