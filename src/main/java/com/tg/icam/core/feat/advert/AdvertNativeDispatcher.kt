/*
 * Presents a list of native advert executors as one native advert. Readiness, load, close and the
 * loaded ad data go to the currently selected executor. loadAdvert checks the global and per-id
 * switches and restarts the rotation at the first executor when a container is given. It then
 * loads the selected executor, or fails with code -5 when the list is empty. Every selected
 * executor gets a shared callback that passes each event on to the caller's callback.
 */
package com.tg.icam.core.feat.advert

import android.app.Activity
import android.view.ViewGroup
import com.ixdevex.icam.feat.advert.TGAdvertEventCallback
import com.ixdevex.icam.feat.advert.TGNativeAdBean
import com.ixdevex.icam.feat.advert.TGNativeAdvert
import com.tg.appcommon.android.TGLog

class AdvertNativeDispatcher(
    activity: Activity? = null,
    adId: String,
    callBack: TGAdvertEventCallback
) : TGNativeAdvert(activity, null, adId, callBack) {
    companion object {
        const val TAG = "TGAdvertLog_AdvertNativeDispatcher"
    }

    /**
     * Points one past currentAdvert after nextAdvert; loadAdvert sets it to 0 when a container is
     * passed.
     */
    private var executorIndex: Int = 0
    private var currentAdvert: TGNativeAdvert? = null
    val executors: MutableList<TGNativeAdvert> = mutableListOf()

    /**
     * A load failure closes the current executor and is passed on; nothing here advances the
     * rotation, so the failed executor stays selected.
     */
    private val nativeAdvertEventCallback: TGAdvertEventCallback by lazy {
        object : TGAdvertEventCallback {
            override fun onAdLoadFail(code: String, msg: String) {
                currentAdvert?.closeAdvert()
                TGLog.i(
                    TAG,
                    "onAdLoadFail currentNativeAdvert = $currentAdvert code = $code msg = $msg"
                )
                callBack.onAdLoadFail(code, msg)
            }


            override fun isLoadAdTimeOut(): Boolean {
                return callBack.isLoadAdTimeOut()
            }

            override fun onAdClicked() {
                callBack.onAdClicked()
            }

            override fun onAdClosed(adId: String?) {
                callBack.onAdClosed(adId)
            }

            override fun onAdLoaded(preLoad: Boolean?) {
                callBack.onAdLoaded(preLoad)
            }

            override fun onAdShown() {
                callBack.onAdShown()
            }
        }
    }

    private var advertWidth = 0
    private var advertHeight = 0

    override fun isAdReady(): Boolean {
        // Can select and wire an executor through nextAdvert when none is current; it returns
        // false for an empty list.
        return (currentAdvert ?: nextAdvert())?.run { isAdReady() } ?: false
    }

    override fun loadAdvert(
        width: Int, height: Int,
        activity: Activity?, container: ViewGroup?, unitId: Int?
    ) {
        TGLog.i(
            TAG,
            "loadAdvert NativeAdvert start $currentAdvert size = ${executors.size}"
        )
        if (!isAdEnabled()) return
        advertWidth = width
        advertHeight = height
        // A load restarts at executors[0] only when a container is given; without one, any
        // executor that is already selected is loaded again.
        if (container != null && executors.size > 0) {
            executorIndex = 0
            currentAdvert = executors[executorIndex]
            currentAdvert?.callBack = nativeAdvertEventCallback
        }
        this.container = container
        this.activity = activity
        val nativeAdvert = currentAdvert ?: nextAdvert()
        TGLog.i(
            TAG,
            "loadAdvert NativeAdvert = $nativeAdvert"
        )
        if (nativeAdvert != null) {
            nativeAdvert.loadAdvert(width, height, activity, container, unitId)
        } else {
            callBack?.onAdLoadFail("-5", "Advert no platform")
        }
    }

    // Rotates through the executors and wires the dispatcher callback into the chosen one.
    private fun nextAdvert(): TGNativeAdvert? {
        if (executors.isEmpty()) return null
        // Example: with 2 executors and index 2, the index wraps to 0, executors[0] is chosen and
        // the index becomes 1.
        executorIndex %= executors.size
        currentAdvert = executors[executorIndex]
        executorIndex++
        currentAdvert?.callBack = nativeAdvertEventCallback
        return currentAdvert
    }

    private fun isAdEnabled(): Boolean {
        if (!AdvertManager.advertEnable) {
            callBack?.onAdLoadFail(
                "-3",
                "Advert unenabled"
            )
            return false
        }
        // When nothing is selected yet, this picks and wires the next executor before the switch
        // is read.
        val currentAd = currentAdvert ?: nextAdvert()
        val enabled = AdGlobalConfig.getInstance().isAdSwitch(adId)
        TGLog.i(TAG, "enabled= $enabled currentAd= $currentAd")
        if (enabled) return true
        callBack?.onAdLoadFail(
            "-3",
            "Advert config unenabled"
        )
        return false
    }

    override fun closeAdvert() {
        currentAdvert?.closeAdvert()
    }

    override fun getNativeAd(): TGNativeAdBean? {
        // Null until an executor has been selected.
        return currentAdvert?.getNativeAd()
    }

    override fun isNoFillAdErrorCode(code: String): Boolean {
        return false
    }
}
