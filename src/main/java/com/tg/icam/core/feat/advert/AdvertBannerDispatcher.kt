/*
 * Acts as one banner ad that hands the real work to the banner ads held in executors, picking them
 * in rotation. Loading first checks the global flag and the per-slot switch, then passes the size,
 * activity and container to the chosen executor. Each chosen executor gets the same lazily built
 * callback, which closes that executor on load failure and forwards every event to the callback
 * given to the constructor. Executors have to be in the list before loading; with none, loading
 * reports code -5.
 */
package com.tg.icam.core.feat.advert

import android.app.Activity
import android.view.ViewGroup
import com.ixdevex.icam.feat.advert.TGAdvertEventCallback
import com.ixdevex.icam.feat.advert.TGBannerAdvert
import com.tg.appcommon.android.TGLog

class AdvertBannerDispatcher @JvmOverloads constructor(
    activity: Activity,
    group: ViewGroup? = null,
    adId: String,
    callBack: TGAdvertEventCallback,
    bannerTimeoutMs: Int? = 0
) : TGBannerAdvert(activity, group, adId, callBack, bannerTimeoutMs) {

    companion object {
        const val TAG = "TGAdvertLog_AdvertBannerDispatcher"
    }

    /**
     * Index of the executor nextAdvert hands out next; it is wrapped by modulo before use.
     */
    private var currentIndex = 0
    var currentBannerAdvert: TGBannerAdvert? = null
    val executors = mutableListOf<TGBannerAdvert>()
    private var width: Int = 0
    private var height: Int = 0

    private val bannerAdvertEventCallback by lazy {
        object : TGAdvertEventCallback {

            override fun onAdLoadFail(code: String, msg: String) {
                // Closes the executor that failed before forwarding the failure.
                currentBannerAdvert?.closeAdvert()
                TGLog.i(TAG, "onAdLoadFail currentBannerAdvert = $currentBannerAdvert code = $code msg = $msg")
                callBack.onAdLoadFail(code, msg)
            }

            override fun isLoadAdTimeOut(): Boolean {
                return callBack.isLoadAdTimeOut()
            }

            override fun onAdClicked() {
                callBack.onAdClicked()
            }

            override fun onAdClosed(platName: String?) {
                callBack.onAdClosed(platName)
            }

            override fun onAdLoaded(isLoadSuccess: Boolean?) {
                callBack.onAdLoaded(isLoadSuccess)
            }

            override fun onAdShown() {
                callBack.onAdShown()
            }
        }

    }

    override fun isAdReady(): Boolean {
        // Falls back to nextAdvert when no executor is selected yet, which also advances the
        // rotation.
        return (currentBannerAdvert ?: nextAdvert())?.isAdReady() == true
    }

    override fun loadAdvert(
        weight: Int,
        height: Int,
        activity: Activity?,
        container: ViewGroup?,
        closeAfterMs: Int?
    ) {
        TGLog.i(TAG, "loadAdvert bannerAdvert start $currentBannerAdvert size = ${executors.size}")
        if (!checkAdvertEnabled()) {
            return
        }
        this.width = weight
        this.height = height
        // A non-null container restarts from the first executor and rewires its callback to the
        // shared wrapper.
        if (container != null && executors.size > 0) {
            currentIndex = 0
            currentBannerAdvert = executors[0]
            currentBannerAdvert?.callBack = getBannerAdvertEventCallback()
        }
        activity?.let {
            this.activity = it
        }
        this.container = container
        val bannerAdvert = currentBannerAdvert ?: nextAdvert()
        TGLog.i(TAG, "loadAdvert bannerAdvert = $bannerAdvert")
        // When no executor can be picked, the outer callback gets code -5 instead.
        bannerAdvert?.loadAdvert(weight, height, activity, container, closeAfterMs) ?: callBack?.onAdLoadFail(
            "-5", "Advert no platform"
        )
    }

    private fun nextAdvert(): TGBannerAdvert? {
        if (executors.isEmpty()) {
            return null
        }
        // Modulo wraps the index: with 3 executors and currentIndex 3 it becomes 0, executors[0]
        // is returned and currentIndex ends at 1.
        currentIndex %= executors.size
        currentBannerAdvert = executors[currentIndex]
        currentIndex++
        currentBannerAdvert?.callBack = getBannerAdvertEventCallback()
        return currentBannerAdvert
    }

    /**
     * Returns false after reporting -3 when either the global advert flag or the switch for adId
     * is off.
     */
    private fun checkAdvertEnabled(): Boolean {
        if (!AdvertManager.advertEnable) {
            //广告服务未开启
            callBack?.onAdLoadFail("-3", "Advert unenabled")
            return false
        }

        // Selects an executor if none is selected yet; here the result is only logged.
        val currentAd = currentBannerAdvert ?: nextAdvert()
        val enabled = AdGlobalConfig.getInstance().isAdSwitch(adId)
        TGLog.i(TAG, "enabled= $enabled currentAd= $currentAd")
        if (!enabled) {
            callBack?.onAdLoadFail("-3", "Advert config unenabled")
            return false
        }
        return true
    }

    override fun closeAdvert() {
        currentBannerAdvert?.closeAdvert()
    }

    /**
     * Always false, so the dispatcher itself treats no error code as a no-fill case.
     */
    override fun isNoFillAdErrorCode(code: String): Boolean {
        return false
    }

    /**
     * The lazy delegate makes every call return the same wrapper instance.
     */
    fun getBannerAdvertEventCallback(): TGAdvertEventCallback {

        return bannerAdvertEventCallback
    }


}
