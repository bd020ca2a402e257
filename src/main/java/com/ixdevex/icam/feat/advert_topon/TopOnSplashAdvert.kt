/*
 * Wraps a TopOn splash ad so it can be driven through the TGSplashAdvert interface. loadAdvert
 * either shows an ad that is already ready or creates one TopOnSplashAd with a listener and
 * timeout, then starts a load. The listener turns SDK events into callBack calls and decides
 * whether to show, using the shared container, width/height and the splashAd's isLoading and
 * loadTimeout flags. showAdvert shows a ready ad later in a given view group. closeAdvert drops
 * splashAd, so the next loadAdvert builds a fresh ad and listener.
 */
package com.ixdevex.icam.feat.advert_topon

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashExListener
import com.ixdevex.icam.feat.advert.TGSplashAdvert
import com.brirolin.base.toolkit.StringUtils
import com.tg.appcommon.android.TGLog

class TopOnSplashAdvert constructor(activity: Activity,
                                    container: ViewGroup? = null,
                                    coldMode: Boolean = false,
                                    adId: String = "",
                                    adLoadTimeoutMs: Int? = 0
): TGSplashAdvert(activity, container, coldMode, adId, null, adLoadTimeoutMs, false) {

    /**
     * Created lazily by loadAdvert and cleared by closeAdvert; while null, isAdReady is false.
     */
    var splashAd: TopOnSplashAd? = null
    /**
     * Requested ad size, passed to the SDK as local extras only when both values are positive.
     */
    var width: Int = 0
    var height: Int = 0

    /**
     * Supplies the default placement IDs used when no adId was given.
     */
    private val config: TopOnConfig = TopOnConfig()
    companion object {
        const val TAG = "TGAdvertLog_TopOnSplashAdvert"
    }

    override fun loadAdvert(width: Int, height: Int, activity: Activity?, viewGroup: ViewGroup?, adLoadTimeoutMs: Int?) {
        container = viewGroup
        this.width = width
        this.height = height
        // A null activity keeps the one already held, so a reload can pass null.
        if (activity != null) {
            this.activity = activity
        }
        TGLog.i(TAG, "activity = $activity, container = $container, coldMode = $coldMode, callBack = $callBack, splashAd = $splashAd " +
                "width = $width, height = $height")
        if (isAdReady()) {
            TGLog.i(TAG, "TopOn广告开始展示 container = $container")
            // The argument is true when there is no container, in which case the ad is only kept
            // ready and not shown here.
            callBack?.onAdLoaded(container == null)
            if (container != null) {
                showSplashAd()
            }
        } else {
            if (StringUtils.isEmpty(adId)) {
                // Only an empty adId is replaced: cold mode uses the splash placement, otherwise
                // the hot-start placement.
                adId = if (coldMode!!) config.splashId else config.hotStartId
            }
            // Fall back to the configured timeout, then to a default by start mode
            var loadTimeoutTime = adLoadTimeoutMs
            // Example: argument 0, stored timeout 0, cold mode gives 7000 ms; a hot start with the
            // same inputs gives 5000 ms.
            if (adLoadTimeoutMs == null || adLoadTimeoutMs <= 0) {
                loadTimeoutTime = this.adLoadTimeoutMs
            }
            if (loadTimeoutTime == null || loadTimeoutTime <= 0) {
                loadTimeoutTime = if (this.coldMode) 7000 else 5000
            }
            // The listener and timeout are bound only when the ad is created; an existing splashAd
            // keeps its original timeout and the new loadTimeoutTime is only logged.
            if (splashAd == null) {
                splashAd = TopOnSplashAd(this.activity, adId, object : ATSplashExListener {
                    override fun onAdClick(info: ATAdInfo?) {
                        TGLog.i(TAG, "TopOn广告点击 p0 = $info")
                        callBack?.onAdClicked()
                    }
                    override fun onAdDismiss(info: ATAdInfo?, extraInfo: ATSplashAdExtraInfo?) {
                        // Clearing isLoading on each terminal callback marks the ad as free for
                        // another load.
                        splashAd?.isLoading = false
                        TGLog.i(TAG, "TopOn广告关闭 p0 = $info , p1 = $extraInfo")
                        if(info != null){
                            TGLog.i(TAG, "onAdDismiss networkFirmId = ${info!!.networkFirmId}, showId = ${info.showId}, channel = ${info.channel} " +
                                    " subChannel = ${info.subChannel} networkFirmName = ${info.networkName}" +
                                    " networkFirmName2 = ${TopOnConfig.getNetworkFirmName(info!!.networkFirmId)}")
                        }
                        callBack?.onAdClosed()
                    }
                    override fun onAdLoaded(isTimeout: Boolean) {
                        splashAd?.isLoading = false
                        var time = System.currentTimeMillis() - splashAd!!.startLoadTime
                        TGLog.i(TAG, "TopOn广告加载成功: $container callback = $callBack, isTimeout = $isTimeout" +
                                " 加载时长:time = $time container = $container loadTimeout = ${splashAd?.loadTimeout}")
                        // Reported before deciding to show, so the caller learns of the load even
                        // when it is then skipped because of a timeout.
                        callBack?.onAdLoaded(container == null)
                        if (container != null) {
                            // Any of three timeout signals suppresses showing, because the caller
                            // has already been told the load timed out and may have moved on.
                            if (callBack?.isLoadAdTimeOut() == true || isTimeout || splashAd?.loadTimeout == true) {
                                TGLog.i(TAG, "isLoadAdTimeOut")
                            } else {
                                if (isAdReady()) {
                                    TGLog.i(TAG, "TopOn广告开始展示 onAdLoaded-isAdReady")
                                    showSplashAd()
                                } else {
                                    TGLog.i(TAG, "onAdClosed")
                                    callBack?.onAdClosed()
                                }
                            }
                        } else {
                            // With no container, a cold start cannot wait for a later show, so it
                            // is closed at once; a hot start keeps the ad for showAdvert.
                            if (coldMode) {
                                callBack?.onAdClosed()
                            }
                        }
                    }
                    override fun onAdLoadTimeout() {
                        splashAd?.isLoading = false
                        TGLog.i(TAG, "TopOn广告加载超时 onAdLoadTimeout container = $container")
                        // Setting this flag stops a later onNoAdError from reporting a second
                        // failure and stops a late onAdLoaded from showing.
                        splashAd?.loadTimeout = true
                        if (container != null) {
                            if (callBack?.isLoadAdTimeOut() == true) {
                                TGLog.i(TAG, "isLoadAdTimeOut")
                            } else {
                                // An ad that became ready by the timeout is still shown, and the
                                // caller is told about it first.
                                if(isAdReady()){
                                    TGLog.i(TAG, "TopOn广告开始展示 TonAdLoadTimeout-isAdReady container = $container")
                                    callBack?.onAdLoaded(false)
                                    showSplashAd()
                                }else{
                                    callBack?.onAdLoadFail("-6", "TopOnAd timeout")
                                }
                            }
                        } else {
                            if(isAdReady()){
                                callBack?.onAdLoaded(true)
                            }else{
                                // Both timeout branches report the same -6 code, so callers can
                                // handle a timeout the same way with or without a container.
                                callBack?.onAdLoadFail("-6", "TopOnAd timeout")
                            }
                        }
                    }
                    override fun onAdShow(info: ATAdInfo?) {
                        splashAd?.isLoading = false
                        // A shown ad resets both flags so the next load starts clean; isReady is
                        // cleared because this ad can no longer be shown again.
                        splashAd?.loadTimeout = false
                        TGLog.i(TAG, "TopOn广告展示成功 + p0 = $info")
                        if (info != null) {
                            TGLog.i(TAG, "onAdShow networkFirmId = ${info.networkFirmId}, showId = ${info.showId}, channel = ${info.channel} " +
                                    " subChannel = ${info.subChannel}, networkFirmName = ${info.networkName}" +
                                    "  networkFirmName2 = ${TopOnConfig.getNetworkFirmName(info.networkFirmId)}")
                        }

                        isReady = false
                        callBack?.onAdShown()
                    }
                    override fun onNoAdError(error: AdError?) {
                        splashAd?.isLoading = false
                        var time = System.currentTimeMillis() - splashAd!!.startLoadTime
                        TGLog.i(TAG, "TopOnAd广告加载失败 loadTimeout = ${splashAd?.loadTimeout}" + " 加载时长:time = $time")
                        // Failures arriving after a timeout are only logged, because
                        // onAdLoadTimeout has already reported to the caller.
                        if (splashAd?.loadTimeout == false) {
                            if (error != null) {
                                TGLog.i(TAG, "onNoAdError code = ${error!!.code}, msg = ${error!!.desc}")
                                callBack?.onAdLoadFail(error!!.code.toString(), error!!.desc)
                            } else {
                                // A missing error object is still reported, with code 0, so the
                                // caller is never left waiting.
                                callBack?.onAdLoadFail("0", "Unknown Error")
                            }
                        }
                    }
                    override fun onDeeplinkCallback(info: ATAdInfo?, isSuccess: Boolean) {
                        if (info != null) {
                            TGLog.i(TAG, "onDeeplinkCallback p0 = $info , p1 = $isSuccess")
                        }
                    }

                    override fun onDownloadConfirm(
                        context: Context?,
                        info: ATAdInfo?,
                        confirmInfo: ATNetworkConfirmInfo?
                    ) {
                        if (info != null) {
                            TGLog.i(TAG, "onDownloadConfirm p0 = $context , p1 = $info , p2 = $confirmInfo")
                        }
                    }

                }, loadTimeoutTime)
            }
            // Sizes are set before loading so the SDK can request an ad of that size; showSplashAd
            // sets them again before display.
            if (width > 0 && height > 0) {
                val map = HashMap<String, Any>()
                map["key_width"] = width
                map["key_height"] = height
                splashAd?.setLocalExtra(map)
            }
            TGLog.i(TAG, "TopOn广告 loadAd placementId = $adId, splashAd = $splashAd, init = ${TopOnInitParameters.initSdk} " +
                    "isLoading = ${splashAd?.isLoading} timeoutMs = $loadTimeoutTime")
            splashAd?.loadAd()
        }
    }

    override fun isNoFillAdErrorCode(code: String): Boolean {
        // Returns true only for the four codes listed; any other code counts as a real error.
        if (StringUtils.equals(code, "1004") || StringUtils.equals(code, "20001") || StringUtils.equals(code, "200000") ||
            StringUtils.equals(code, "4001")
        ) {
            return true
        }
        return false
    }

    override fun showAdvert(viewGroup: ViewGroup) {
        // Does nothing when no ad is ready, so calling it before a load finishes has no effect.
        if (isAdReady()) {
            TGLog.i(TAG, "TopOn广告开始展示 fun showAdvert viewGroup = $viewGroup")
            container = viewGroup
            callBack?.onAdLoaded(container == null)
            showSplashAd()
        }
    }

    fun showSplashAd() {
        if (width > 0 && height > 0) {
            val map = HashMap<String, Any>()
            map["key_width"] = width
            map["key_height"] = height
            splashAd?.setLocalExtra(map)
        }
        // Without a container nothing is shown; the ad stays loaded until showAdvert supplies one.
        if (container != null) {
            container?.visibility = View.VISIBLE
            splashAd?.show(activity, container)
        }
    }

    override fun closeAdvert() {
        TGLog.i(TAG, "TopOn广告关闭 splashAd = $splashAd")
        if (splashAd != null) {
            splashAd?.closeAdvert()
            // Dropping the reference makes the next loadAdvert build a new ad with a new listener.
            splashAd = null
        }
    }

    override fun isAdReady(): Boolean {
        return splashAd != null && splashAd!!.isAdReady
    }


}
