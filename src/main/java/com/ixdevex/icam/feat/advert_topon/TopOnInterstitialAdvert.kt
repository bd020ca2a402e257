/*
 * Wraps one TopOn interstitial placement behind the shared interstitial advert API, turning SDK
 * listener events into calls on the inherited callBack. loadAdvert stores the activity and
 * container, picks the placement id, creates the SDK object once and re-registers the listener. It
 * then shows a ready ad at once, or starts a load whose success callback shows it. showAdvert and
 * the listener both reach showInterstitial, which needs a non-null container and a live activity,
 * so the fields set by the most recent load or show call decide whether anything appears.
 */
package com.ixdevex.icam.feat.advert_topon

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.ixdevex.icam.feat.advert.TGInterstitialAdvert
import com.brirolin.base.toolkit.AppUtil
import com.brirolin.base.toolkit.StringUtils
import com.tg.icam.appcommon.android.TGApplication
import com.tg.appcommon.android.TGLog

/**
 * Interstitial advert backed by the TopOn (AnyThink) SDK.
 */
class TopOnInterstitialAdvert(
    activity: Activity? = null,
    container: ViewGroup? = null,
    adId: String = "",
    advertTimeoutMs: Int? = 0
) : TGInterstitialAdvert(activity, container, adId, null, advertTimeoutMs) {
    companion object {
        const val logTag = "TGAdvertLog_TopOnInterstitialAdvert"
    }

    /**
     * Supplies the default interstitial placement id when none was passed in.
     */
    private val config: TopOnConfig = TopOnConfig()
    /**
     * Built lazily by loadAdvert and reused across calls; closeAdvert drops it so the next load
     * builds a new one.
     */
    private var interstitial: ATInterstitial? = null
    private var loadStarted = false

    @Suppress("KotlinConstantConditions")
    override fun loadAdvert(
        width: Int, height: Int, activity: Activity?,
        container: ViewGroup?, advertTimeoutMs: Int?
    ) {
        this.activity = activity
        this.container = container
        loadStarted = false

        TGLog.i(logTag, "activity = $activity, container = ${this.container}" +
                " callBack = $callBack, InterstitialAdvert = $interstitial")

        // An empty adId, such as the constructor default, is replaced by the configured placement
        // id before the SDK object is built.
        if(StringUtils.isEmpty(adId)) {
            adId = config.interstitialId
        }
        // The context is used only when the SDK object is first built, so a later call with a
        // different activity keeps the original context.
        val atContext: Context = activity ?: TGApplication.getApplicationContext()
        if(interstitial == null) {
            interstitial = ATInterstitial(atContext, adId)
        }
        // Setting the listener on every call replaces the previous one, and its handlers read the
        // current activity and container fields rather than the values passed to this call.
        interstitial?.setAdListener(object: ATInterstitialListener {
            override fun onInterstitialAdClicked(info: ATAdInfo?) {
                TGLog.i(logTag, "onInterstitialAdClicked p0 = $info")
                callBack?.onAdClicked()
            }

            override fun onInterstitialAdClose(info: ATAdInfo?) {
                TGLog.i(logTag, "onInterstitialAdClose p0 = $info")
                if(null != info) {
                    TGLog.i(logTag, "onInterstitialAdClose networkFirmId = ${info.networkFirmId}, " +
                            "showId = ${info.showId}, channel = ${info.channel}  subChannel = ${info.subChannel} " +
                            "networkFirmName = ${info.networkName} " +
                            "networkFirmName2 = ${TopOnConfig.getNetworkFirmName(info.networkFirmId)}")
                }
                callBack?.onAdClosed()
            }

            override fun onInterstitialAdLoadFail(error: AdError?) {
                TGLog.i(logTag, "onInterstitialAdLoadFail p0 = $error")
                if(null != error) {
                    TGLog.i(logTag, "onInterstitialAdLoadFail code = ${error.code}, msg = ${error.desc}")
                    callBack?.onAdLoadFail(error.code.toString(), error.desc)
                } else {
                    // A null error is still reported as a failure, using code "0", so callers
                    // always get a load result.
                    callBack?.onAdLoadFail("0", "Unknown Error")
                }
            }

            override fun onInterstitialAdLoaded() {
                TGLog.i(logTag, "TopOn插屏广告加载成功 container = ${this@TopOnInterstitialAdvert.container}")
                // Reports a null container at load time; on the immediate-show path the flag is
                // instead whether the activity is null.
                callBack?.onAdLoaded(this@TopOnInterstitialAdvert.container == null)
                // Shows right after loading, so a load started by loadAdvert needs no separate
                // showAdvert call.
                if(isAdReady()) {
                    showInterstitial()
                }
            }

            override fun onInterstitialAdShow(info: ATAdInfo?) {
                TGLog.i(logTag, "onInterstitialAdShow p0 = $info")
                if(null != info) {
                    TGLog.i(logTag, "onInterstitialAdShow networkFirmId = ${info.networkFirmId}, " +
                            "showId = ${info.showId}, channel = ${info.channel}  subChannel = ${info.subChannel} " +
                            "networkFirmName = ${info.networkName} " +
                            "networkFirmName2 = ${TopOnConfig.getNetworkFirmName(info.networkFirmId)}")
                }
                callBack?.onAdShown()
            }

            override fun onInterstitialAdVideoEnd(info: ATAdInfo?) {
                TGLog.i(logTag, "onInterstitialAdVideoEnd p0 = $info")
            }

            override fun onInterstitialAdVideoError(error: AdError?) {
                TGLog.i(logTag, "onInterstitialAdVideoError p0 = $error")
            }

            override fun onInterstitialAdVideoStart(info: ATAdInfo?) {
                TGLog.i(logTag, "onInterstitialAdVideoStart p0 = $info")
            }
        })

        TGLog.i(logTag, "activity = $activity,  callBack = $callBack, atTGInterstitialAdvert = $interstitial" +
                " width = $width, height = $height")

        if(isAdReady()) {
            TGLog.i(logTag, "TopOn插屏广告开始展示")
            callBack?.onAdLoaded(activity == null)
            showInterstitial()
        } else {
            // Picks the first positive value: for example, 3000 passed in gives 3000, while 0
            // passed in and an unset or non-positive adLoadTimeoutMs gives 5000.
            var timeoutMs = if(null != advertTimeoutMs && advertTimeoutMs > 0) {
                advertTimeoutMs
            } else {
                adLoadTimeoutMs
            }
            // Fall back to a 5 second timeout when none is configured
            if(null == timeoutMs || timeoutMs <= 0) {
                timeoutMs = 5000
            }
            TGLog.i(logTag, "TopOn插屏广告 loadAd placementId = $adId, " +
                    "atTGInterstitialAdvert = $interstitial, " +
                    "init = ${TopOnInitParameters.getInitSdk()} " +
                    "isLoading = ${interstitial?.checkAdStatus()?.isLoading} timeoutMs = $timeoutMs")
            // Skips load while the SDK reports a load in progress, so repeated loadAdvert calls do
            // not start overlapping requests.
            if(interstitial?.checkAdStatus()?.isLoading == true) {
                TGLog.i(logTag, "TopOn插屏广告正在加载中")
            } else {
                interstitial?.load()
            }
        }
    }

    override fun showAdvert(
        activity: Activity,
        container: ViewGroup?
    ) {
        TGLog.i(logTag, "TopOn插屏广告展示 activity = $activity")
        this.activity = activity
        this.container = container

        // Does nothing when no ad is ready and does not start a load; loadAdvert must come first.
        if(isAdReady()) {
            showInterstitial()
        }
    }

    override fun closeAdvert() {
        TGLog.i(logTag, "TopOn插屏广告关闭 atTGInterstitialAdvert = $interstitial")
        // Only drops the reference; the listener set earlier stays on the discarded object.
        if(null != interstitial) {
            interstitial = null
        }
    }

    override fun isAdReady(): Boolean {
        // False whenever the SDK object has been cleared or not yet built.
        if(null != interstitial && true == interstitial?.isAdReady) {
            return true
        }
        return false
    }

    override fun isNoFillAdErrorCode(code: String): Boolean {
        // Compares as strings, so only these four exact codes count and any other code, including
        // "0", returns false.
        if(StringUtils.equals(code, "1004") ||
            StringUtils.equals(code, "20001") ||
            StringUtils.equals(code, "200000") ||
            StringUtils.equals(code, "4001")) {
            return true
        }
        return false
    }

    fun showInterstitial() {
        // The container is never passed to the SDK and only gates the call, so a null container
        // blocks showing even when the activity is valid.
        if(null != container && !AppUtil.isActivityFinishingOrDestroyed(activity)) {
            interstitial?.show(activity)
        } else {
            TGLog.i(logTag, "TopOn广告展示失败 container = $container, activity = $activity")
        }
    }
}
