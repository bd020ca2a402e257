/*
 * Keeps the process-wide advertising configuration and answers per-placement questions from it:
 * load timeout, ad type, show interval, third-party id, switch timeout and on/off state.
 * loadConfig first fills adConfigEntity from the cached copy, or a default or debug one, and
 * reports success at once if a cached copy existed. It then schedules a delayed server request
 * once per requireAd cycle, and the request's callback may replace the in-memory config and
 * persists the response. Every lookup goes through getPlatformList, which yields an empty list
 * unless the server switch is on, so lookups then fall back to their defaults.
 */
package com.tg.icam.core.feat.advert

import android.content.Context
import android.util.Log
import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.tg.appcommon.android.TGLog
import com.brirolin.base.toolkit.TGThreadPool

class AdGlobalConfig private constructor() {

    /**
     * The nested object is created on first access to instance, giving one lazily built
     * AdGlobalConfig shared by getInstance.
     */
    object SingletonHolder {
        val instance: AdGlobalConfig = AdGlobalConfig()
    }

    /**
     * Set true when a server request is started; the request callback sets it from the response,
     * and setRequireAd lets callers reset it so the next loadConfig asks the server again.
     */
    @Volatile
    private var requireAd = false

    /**
     * Written by loadCachedConfig and initDefaultConfig on the caller's thread and by the request
     * callback on a pool thread.
     */
    private var adConfigEntity: TGADConfigEntity? = null

    /**
     * Scans platforms in list order and returns the first placement whose adId matches; a matching
     * placement must carry a loadTimeoutMs, because the !! throws otherwise.
     */
    fun getAdLoadTimeoutMs(placementId: String?): Int {
        val platformList: List<AdPlatform?>? = getPlatformList()
        if (platformList == null || platformList.isEmpty()) {
            // 6000 ms is the default both here and when no placement matches, including when the
            // server switch is off.
            return 6000
        }
        for (platform in platformList) {
            if (platform == null || platform.list == null || platform.list!!.isEmpty()) {
                continue
            }
            for (placementInfo in platform.list!!) {
                if (StringUtils.equals(placementInfo.adId, placementId)) {
                    return placementInfo.loadTimeoutMs!!
                }
            }
        }
        return 6000
    }

    /**
     * The same first-match scan as getAdLoadTimeoutMs, mapping the placement's numeric adType
     * through AdType.fromValue and answering AdType.ERROR when nothing matches.
     */
    fun getAdType(placementId: String?): AdType? {
        val platformList: List<AdPlatform?>? = getPlatformList()
        if (platformList == null || platformList.isEmpty()) {
            return AdType.ERROR
        }
        for (platform in platformList) {
            if (platform == null || platform.list == null || platform.list!!.isEmpty()) {
                continue
            }
            for (placementInfo in platform.list!!) {
                if (StringUtils.equals(placementInfo.adId, placementId)) {
                    return AdType.fromValue(placementInfo.adType!!)
                }
            }
        }
        return AdType.ERROR
    }

    fun getPlatformList(): List<AdPlatform>? {
                return if (isServerEnable()) {

                    // isServerEnable has just checked that adConfigEntity is non-null, so this !!
                    // cannot fail.
                    adConfigEntity!!.list
                } else {
                    ArrayList()
                }
    }

    /**
     * Returns 0 when there is no match, so callers read 0 as no interval configured.
     */
    fun getShowInterval(placementId: String?): Int {
        val platformList: List<AdPlatform?>? = getPlatformList()
        if (platformList == null || platformList.isEmpty()) {
            return 0
        }
        for (platform in platformList) {
            if (platform == null || platform.list == null || platform.list!!.isEmpty()) {
                continue
            }
            for (placementInfo in platform.list!!) {
                if (StringUtils.equals(placementInfo.adId, placementId)) {
                    return placementInfo.showIntervalMs!!
                }
            }
        }
        return 0
    }

    /**
     * A null thirdId on a matching placement is also reported as an empty string.
     */
    fun getThirdId(placementId: String?): String {
        val platformList: List<AdPlatform?>? = getPlatformList()
        if (platformList == null || platformList.isEmpty()) {
            return ""
        }
        for (platform in platformList) {
            if (platform == null || platform.list == null || platform.list!!.isEmpty()) {
                continue
            }
            for (placementInfo in platform.list!!) {
                if (StringUtils.equals(placementInfo.adId, placementId)) {
                    return placementInfo.thirdId ?: ""
                }
            }
        }
        return ""
    }

    fun loadConfig(context: Context?, listener: AdGlobalConfigListener?) {
            loadCachedConfig(context!!, listener)
            TGLog.i(
                TAG,
                "requireAd " + requireAd + " localDebug = " + localDebug
            )


            // Checking and setting requireAd under a class lock makes the two steps atomic.
            // @Volatile alone would let two threads both see false and start two requests.
            synchronized(
                AdGlobalConfig::class.java
            ) {
                if(requireAd){
                    return
                }
                requireAd = true
            }

        // Runs outside the lock; the cached config is already loaded, so a failure to schedule
        // only logs.
        try {
            requestConfigAsync(context, listener)
        } catch (e: Exception) {

            TGLog.i(TAG, "loadConfigImpl stackTraceString:" + Log.getStackTraceString(e))
        }
    }

    /**
     * When a cached config exists, the listener is told of success immediately. When none exists,
     * the default is built and saved without calling the listener here. In that case, only the
     * server callback notifies it.
     */
    fun loadCachedConfig(context: Context, listener: AdGlobalConfigListener?) {
        TGLog.i(TAG, "loadConfigImpl requireAd $requireAd localDebug = $localDebug" )



        adConfigEntity = TGAdvertConfig.getAdObject(context, TGADConfigEntity::class.java) as TGADConfigEntity?
        TGLog.i(
            TAG,
            "loadConfigImpl mTGADConfigEntity = $adConfigEntity"
        )
        if (adConfigEntity != null) {
            // In debug mode the cached config is replaced by the local JSON config before the
            // listener is called.
            if (localDebug == true) {
                initDefaultConfig(context)
            }
            if (listener != null) {
                listener.onSuccess()
            }
        } else {
            initDefaultConfig(context)
        }
    }

    /**
     * A matching placement must carry switchTimeoutMs; 0 means none found, which
     * getAdSwitchTimeoutMs turns into its default.
     */
    fun getSwitchTimeoutMs(placementId: String?): Int {
        val platformList: List<AdPlatform?>? = getPlatformList()
        if (platformList == null || platformList.isEmpty()) {
            return 0
        }
        for (platform in platformList) {
            if (platform == null || platform.list == null || platform.list!!.isEmpty()) {
                continue
            }
            for (placementInfo in platform.list!!) {
                if (StringUtils.equals(placementInfo.adId, placementId)) {
                    return placementInfo.switchTimeoutMs!!
                }
            }
        }
        return 0
    }

    fun isPlacementSwitchOn(placementId: String?): Boolean {
        val platformList: List<AdPlatform?>? = getPlatformList()
        if (platformList == null || platformList.isEmpty()) {
            return false
        }
        for (platform in platformList) {
            if (platform == null || platform.list == null || platform.list!!.isEmpty()) {
                continue
            }
            for (placementInfo in platform.list!!) {
                if (StringUtils.equals(placementInfo.adId, placementId)) {
                    // Only the value 1 counts as on; null or any other value is off.
                    val switch: Int? = placementInfo.switch
                    return switch == 1
                }
            }
        }
        return false
    }

    /**
     * Builds an empty entity, or in debug mode one parsed from localAdConfig, and saves it over
     * the cached copy. Calling it therefore discards whatever config was held before.
     */
    fun initDefaultConfig(context: Context) {
        adConfigEntity = TGADConfigEntity()
        if (localDebug == true) {
            TGLog.i(TAG, "initAdConfig")
            val localJson = localAdConfig
            TGLog.i(
                TAG,
                "initAdConfigFromDefaultJson: $localJson"
            )
            adConfigEntity = Gson().fromJson(localJson, TGADConfigEntity::class.java)
        }
        TGAdvertConfig.saveAdObject(context, adConfigEntity)
    }

    val adSwitch: Int
        get() = if (adConfigEntity != null) adConfigEntity!!.globalAdSwitch!! else 0

    fun getAdSwitchTimeoutMs(placementId: String): Int {
        val timout: Int = getSwitchTimeoutMs(placementId)
        // Example: a switchTimeoutMs of 0 or no match gives 300000 ms (five minutes); 120000 stays
        // 120000.
        return if (timout == 0) 5 * 60 * 1000 else timout
    }

    /**
     * Needs adSwitch to be exactly 1, while isServerEnable accepts any non-zero value. With
     * globalAdSwitch 2, lookups return platform data but this still answers false.
     */
    fun isAdSwitch(placementId: String?): Boolean {
        return AdvertManager.advertEnable && adSwitch == 1 && isPlacementSwitchOn(placementId)
    }

    /**
     * True only when advertising is enabled, a config is loaded and backupAdSwitch equals 1; a
     * null backupAdSwitch reads as false.
     */
    val isBackupAdSwitch: Boolean
        get() = if (AdvertManager.advertEnable && adConfigEntity != null && adConfigEntity!!.backupAdSwitch != null) {
            if (adConfigEntity!!.backupAdSwitch == 1) true else false
        } else {
            false
        }

    fun isServerEnable(): Boolean {
        // A null globalAdSwitch is not 0, so it counts as enabled.
        return if (adConfigEntity != null) adConfigEntity!!.globalAdSwitch != 0 else false
    }

    fun setRequireAd(requireAd: Boolean) {
        this.requireAd = requireAd
    }

    fun requestConfigAsync(context: Context?, listener: AdGlobalConfigListener?) {
        // The request starts 500 ms later on a pool thread, and the callback mutates shared fields
        // from there.
        TGThreadPool.executeDelay(Runnable {
            TGLog.i(
                TAG,
                "require requireAd$requireAd"
            )
            TGAdvertConfig.require(context!!) { adConfigEntityResp ->
                TGLog.i(
                    TAG, "require adConfigEntityResp = $adConfigEntityResp"
                )
                if (adConfigEntityResp != null) {
                    if (adConfigEntityResp.success) {
                        val tgadConfigEntity: TGADConfigEntity? =
                            adConfigEntityResp.data as TGADConfigEntity?

                        TGLog.i(
                            TAG,
                            "require TGADConfigEntity = " + tgadConfigEntity + " requireAd true"
                        )

                        if (tgadConfigEntity != null) {
                            if (tgadConfigEntity.list != null && !tgadConfigEntity.list!!.isEmpty()) {
                                // A cached config is only replaced when its first platform matches the new one
                                if (adConfigEntity != null && adConfigEntity!!.list != null && !adConfigEntity!!.list!!.isEmpty()) {
                                    if (StringUtils.equals(
                                            tgadConfigEntity.list!![0].name,
                                            adConfigEntity!!.list!![0].name
                                        )
                                    ) {
                                        adConfigEntity = tgadConfigEntity
                                    }
                                } else {
                                    adConfigEntity = tgadConfigEntity
                                }
                            }


                            // Example: globalAdSwitch 0 or an empty list gives false, so the next
                            // loadConfig requests again. A null switch with a non-empty list gives
                            // true.
                            requireAd = (tgadConfigEntity.globalAdSwitch == null || tgadConfigEntity.globalAdSwitch != 0) && tgadConfigEntity.list != null && !tgadConfigEntity.list!!.isEmpty()

                            TGLog.i(
                                TAG,
                                "require requireConfigAsync requireAd = $requireAd"
                            )
                            // The response is saved even when the in-memory config was kept
                            // because the first platform names differed. The next loadCachedConfig
                            // therefore picks up the new config.
                            TGAdvertConfig.saveAdObject(context, tgadConfigEntity)

                            if (localDebug == true) {
                                // Debug mode overrides both memory and the cache with the local
                                // JSON after the server config is saved.
                                initDefaultConfig(context)
                            }
                        } else {
                            initDefaultConfig(context)
                        }
                    } else {
                        // Clearing requireAd lets the next loadConfig retry. On a null response or
                        // null data it stays true, so repeat calls skip the request.
                        requireAd = false
                        initDefaultConfig(context)
                    }
                } else {
                    initDefaultConfig(context)
                }
                TGLog.i(TAG, "requireConfigAsync requireAd$requireAd")
                // Called after every branch, failures included, so onSuccess signals that the
                // request finished rather than that it succeeded.
                listener?.onSuccess()
            }
        }, 500)
    }

    interface AdGlobalConfigListener {
        fun onSuccess()
    }

    companion object {
        const val TAG = "TGAdvertLog_AdGlobalConfig"

        @JvmStatic
        fun getInstance(): AdGlobalConfig = SingletonHolder.instance

        @JvmStatic
        var localDebug: Boolean? = false

        @JvmStatic
        var localAdConfig: String = ""


        /**
         * dev 开发调试需要，正式环境请忽略。
         */
        @JvmStatic
        fun localConfigDebug(localDebug: Boolean, config: String) {
            Companion.localDebug = localDebug
            Companion.localAdConfig = config
        }
    }
}
