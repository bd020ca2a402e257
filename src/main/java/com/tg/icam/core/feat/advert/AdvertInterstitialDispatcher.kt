/*
 * Presents a list of interstitial advert executors as one interstitial advert. Readiness, load,
 * show and close go to whichever executor is currently selected. loadAdvert first checks a
 * persisted show interval and then the global and per-id switches. It then either shows an
 * executor that is already ready, or restarts the rotation at the first executor and loads it.
 * Every selected executor gets the dispatcher's shared callback, which records each show time for
 * the interval check and passes events to the caller's callback.
 */
package com.tg.icam.core.feat.advert

import android.app.Activity
import android.view.ViewGroup
import com.ixdevex.icam.feat.advert.TGAdvertEventCallback
import com.ixdevex.icam.feat.advert.TGInterstitialAdvert
import com.tg.ad.core.common.mmkv.MMKVDelegates
import com.brirolin.base.toolkit.PreferenceUtil
import com.tg.appcommon.android.TGLog

class AdvertInterstitialDispatcher(
    activity: Activity, container: ViewGroup? = null,
    adId: String,
    callBack: TGAdvertEventCallback,
    unitId: Int? = 0
) : TGInterstitialAdvert(activity, container, adId, callBack, unitId) {
    companion object {
        const val TAG = "TGAdvertLog_AdvertInterstitialDispatcher"
    }

    /**
     * Points one past currentAdvert after each nextAdvert call; loadAdvert sets it to 0 together
     * with currentAdvert = executors[0].
     */
    private var executorIndex = 0
    private var currentAdvert: TGInterstitialAdvert? = null
    /**
     * List order is the rotation order; with an empty list a load that passes the gates fails with
     * code -5.
     */
    val executors: MutableList<TGInterstitialAdvert> = mutableListOf()

    /**
     * One instance is installed on every selected executor, so events from whichever executor is
     * current reach callBack through here.
     */
    private val advertEventCallback: TGAdvertEventCallback by lazy {
        object : TGAdvertEventCallback {
            override fun onAdLoaded(preLoad: Boolean?) {
                TGLog.i(TAG, "AdvertEventCallback preLoad = $preLoad")
                callBack.onAdLoaded(preLoad)
            }

            override fun onAdShown() {
                TGLog.i(TAG, "AdvertEventCallback = onAdShown")
                setNextShownTime(System.currentTimeMillis())
                callBack.onAdShown()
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

            override fun onAdLoadFail(code: String, msg: String) {
                TGLog.i(
                    TAG,
                    "onAdLoadFail currentTGSplashAdvert = $currentAdvert code = $code msg = $msg"
                )
                currentAdvert?.closeAdvert()
                // Building this message calls nextAdvert, so the rotation moves to the next
                // executor and wires this callback into it; that executor is not loaded here, and
                // the failure is only reported upward.
                TGLog.i(
                    TAG,
                    "onAdLoadFail interstitialAdvert = ${nextAdvert()} index = $executorIndex"
                )
                callBack.onAdLoadFail(code, msg)
            }
        }
    }

    private var advertWidth = 0
    private var advertHeight = 0

    /**
     * Stored through MMKV under a key that includes adId, so each ad id keeps its own timestamp;
     * onAdShown writes the show time in epoch millis, and the default of 0L stands until the first
     * show.
     */
    private var nextInterstitialAdvertShownTime: Long by MMKVDelegates(
        "next_interstitial_advert_loaded_time_$adId",
        0L,
        file = "advert_interstitial_dispatcher"
    )

    override fun isAdReady(): Boolean {
        // A readiness check can itself select and wire an executor through nextAdvert; it returns
        // false when there are no executors.
        return (currentAdvert ?: nextAdvert())?.run { isAdReady() } ?: false
    }

    override fun loadAdvert(
        width: Int,
        height: Int,
        activity: Activity?,
        container: ViewGroup?,
        unitId: Int?
    ) {
        TGLog.i(TAG, "loadAdvert currentTGInterstitialAdvert start $currentAdvert size = ${executors.size}")
        // The interval restriction (-4) is checked before the enable switches (-3); each failure
        // is reported through callBack and ends the load.
        if (isAdRestricted()) return
        if (!isAdEnabled()) return
        this.activity = activity
        this.container = container
        advertWidth = width
        advertHeight = height
        // Only when there is an activity: a ready executor is shown at once instead of reloaded;
        // otherwise the rotation restarts at executors[0].
        if (activity != null && executors.size > 0) {
            if (isAdReady()) {
                TGLog.i("TGAdvertLog","广告开始展示 currentTGInterstitialAdvert = $currentAdvert activity = $activity")
                callBack?.onAdLoaded()
                showAdvert(activity = activity)
                return
            } else {
                executorIndex = 0
                currentAdvert = executors[executorIndex]
                currentAdvert?.callBack = advertEventCallback
            }
        }
        val interstitialAdvert = currentAdvert ?: nextAdvert()
        TGLog.i(TAG, "loadAdvert interstitialAdvert = $interstitialAdvert container = $container")
        if (interstitialAdvert != null) {
            interstitialAdvert.loadAdvert(width, height, activity, container, unitId)
        } else {
            callBack?.onAdLoadFail("-5", "Advert no platform")
        }
    }

    override fun showAdvert(activity: Activity, container: ViewGroup?) {
        (currentAdvert ?: nextAdvert())?.run { showAdvert(activity, container) }
    }

    private fun isAdRestricted(): Boolean {
        if (isInShowInterval()) {
            callBack?.onAdLoadFail(
                "-4",
                "Advertising is restricted"
            )
            return true
        }
        return false
    }

    // True while the configured interval since the last shown advert has not yet passed.
    private fun isInShowInterval(): Boolean {
        // A true stored flag turns the interval check off.
        if (PreferenceUtil.getBoolean(activity, "com.tg.app.SP_PRE_AD_ENABLE")) return false
        val showInterval = AdGlobalConfig.getInstance().getShowInterval(adId)
        // Example: with an interval of 60000 and a last show at 1000000, a check at 1030000 gives
        // 30000 < 60000, so the load is restricted; at 1060000 it is allowed.
        return System.currentTimeMillis() - getNextShownTime() < showInterval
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

    // Rotates through the executors and wires the dispatcher callback into the chosen one.
    private fun nextAdvert(): TGInterstitialAdvert? {
        if (executors.isEmpty()) return null
        // Wrapping before indexing keeps the index in range even if executors shrank; with 3
        // executors, index 3 becomes 0, executors[0] is chosen and the index becomes 1.
        executorIndex %= executors.size
        currentAdvert = executors[executorIndex]
        executorIndex++
        currentAdvert?.callBack = advertEventCallback
        return currentAdvert
    }

    override fun closeAdvert() {
        currentAdvert?.closeAdvert()
    }

    override fun isNoFillAdErrorCode(code: String): Boolean {
        return false
    }

    private fun getNextShownTime(): Long = nextInterstitialAdvertShownTime
    private fun setNextShownTime(shownTime: Long) {
        nextInterstitialAdvertShownTime = shownTime
    }
}
