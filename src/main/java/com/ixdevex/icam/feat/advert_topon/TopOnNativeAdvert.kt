/*
 * Wraps the ad SDK's native loader for the TGNativeAdvert contract. loadAdvert creates one
 * ATNative on first use and passes the requested size as local extras. It then either reports an
 * already-ready ad or starts a request, and the network listener sends the load outcome to
 * callBack. getNativeAd wraps the cached ad in TopOnNative and attaches the shared event listener,
 * which forwards impressions and clicks to callBack, then requests the next ad at once.
 * closeAdvert drops the loader, so the next loadAdvert builds a new one.
 */
package com.ixdevex.icam.feat.advert_topon

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.ixdevex.icam.feat.advert.TGNativeAdBean
import com.ixdevex.icam.feat.advert.TGNativeAdvert
import com.brirolin.base.toolkit.StringUtils
import com.tg.icam.appcommon.android.TGApplication
import com.tg.appcommon.android.TGLog

class TopOnNativeAdvert(
    activity: Activity? = null,
    adId: String = "",
    type: Int? = 0
) : TGNativeAdvert(activity, null, adId, null, type) {

    companion object {
        const val LOG_TAG = "TGAdvertLog_TopOnNativeAdvert"
    }

    private var atNative: ATNative? = null
    private var isAdShown = false
    private var isLoading = false

    /**
     * This is false both when no loader exists yet (before loadAdvert or after closeAdvert) and
     * when the SDK returns no status.
     */
    override fun isAdReady(): Boolean {
            return atNative?.checkAdStatus()?.isReady ?: false
        }

    private val config = TopOnConfig()

    /**
     * A single instance is attached to every ad handed out by getNativeAd. Only impressions and
     * clicks reach callBack. The video callbacks only write to the log.
     */
    private val nativeEventListener: ATNativeEventListener =
        object : ATNativeEventListener {
            override fun onAdImpressed(view: ATNativeAdView?, info: ATAdInfo?) {
                TGLog.i(
                    LOG_TAG, "onAdImpressed showId = " + info?.showId + " networkFirmId = "
                            + info?.networkFirmId + ", networkFirmName = " + info?.networkName
                            + " networkFirmName2 = " + info?.networkFirmId?.let { TopOnConfig.getNetworkFirmName(it) }
                            + ", p0 = " + view + ", p1 = " + info + ""
                )

                callBack?.onAdShown()
            }

            override fun onAdClicked(view: ATNativeAdView?, info: ATAdInfo?) {
                TGLog.i(
                    LOG_TAG, "onAdClicked showId = " + info?.showId + " networkFirmId = "
                            + info?.networkFirmId + ", networkFirmName = " + info?.networkName
                            + " networkFirmName2 = " + info?.networkFirmId?.let { TopOnConfig.getNetworkFirmName(it) }
                            + ", p0 = " + view + ", p1 = " + info + ""
                )

                callBack?.onAdClicked()
            }

            override fun onAdVideoStart(view: ATNativeAdView?) {
                TGLog.i(LOG_TAG, "TopOn原生广告加载成功")
            }

            override fun onAdVideoEnd(view: ATNativeAdView?) {
                TGLog.i(LOG_TAG, "onAdVideoEnd")
            }

            override fun onAdVideoProgress(view: ATNativeAdView?, progress: Int) {
                TGLog.i(LOG_TAG, "onAdVideoProgress")
            }
        }

    override fun loadAdvert(
        width: Int,
        height: Int,
        activity: Activity?,
        container: ViewGroup?,
        type: Int?
    ) {
        this.container = container
        isAdShown = false

        TGLog.i(LOG_TAG, "activity = $activity, container = ${this.container}, callBack = $callBack, nativeAd = $atNative")

        // The fallback is written back into adId, so later loads and the loader built below use
        // config.nativeId.
        if (StringUtils.isEmpty(adId)) {
            adId = config.nativeId
        }

        // Without an activity, the loader is built on the application context.
        val context: Context = activity ?: TGApplication.getApplicationContext()

        // The native loader is created once and reused for later requests
        if (atNative == null) {
            // The placement is fixed when the loader is created. A later call with a different
            // adId keeps using this loader until closeAdvert clears it.
            atNative = ATNative(context, adId,
                object : ATNativeNetworkListener {
                    override fun onNativeAdLoaded() {
                        TGLog.i(LOG_TAG, "TopOn原生广告加载成功")
                        // Both outcomes clear isLoading, so the next loadAdvert can report or
                        // request again.
                        isLoading = false
                        callBack?.onAdLoaded(false)
                    }

                    override fun onNativeAdLoadFail(error: AdError?) {
                        isLoading = false
                        TGLog.i(LOG_TAG, "TopOn原生广告加载失败")
                        if (error != null) {
                            TGLog.i(LOG_TAG, "onNoAdError code = " + error.code + ", msg = " + error.desc)
                            callBack?.onAdLoadFail(error.code.toString(), error.desc)
                        } else {
                            // A null error is reported under the fixed code "-999", so callBack
                            // always receives a code.
                            callBack?.onAdLoadFail("-999", "TopOn原生广告加载失败")
                        }
                    }
                })
        }

        // The extras are replaced on each call, so the next request uses this call's width and
        // height.
        atNative?.setLocalExtra(
            mapOf(
                "key_width" to width,
                "key_height" to height,
            )
        )

        // The status listener is replaced on each call. Every callback only logs bidding and
        // per-source results and never touches callBack.
        atNative?.setAdSourceStatusListener(object : ATAdSourceStatusListener {
            override fun onAdSourceBiddingAttempt(info: ATAdInfo?) {
                TGLog.i(LOG_TAG, "onAdSourceBiddingAttempt adInfo = $info")
            }

            override fun onAdSourceBiddingFilled(info: ATAdInfo?) {
                TGLog.i(LOG_TAG, "onAdSourceBiddingFilled adInfo = $info")
            }

            override fun onAdSourceBiddingFail(info: ATAdInfo?, error: AdError?) {
                TGLog.i(LOG_TAG, "onAdSourceBiddingFail adInfo = $info error = $error")
            }

            override fun onAdSourceAttempt(info: ATAdInfo?) {
                TGLog.i(LOG_TAG, "onAdSourceAttempt adInfo = $info")
            }

            override fun onAdSourceLoadFilled(info: ATAdInfo?) {
                TGLog.i(LOG_TAG, "onAdSourceLoadFilled adInfo = $info")
            }

            override fun onAdSourceLoadFail(info: ATAdInfo?, error: AdError?) {
                TGLog.i(LOG_TAG, "onAdSourceLoadFail adInfo = $info error = $error")
            }

        })

        TGLog.i(
            LOG_TAG,
            "TopOn原生广告 loadAd placementId = $adId" + ", nativeAd = " + atNative + ", init = "
                    + TopOnInitParameters.initSdk + " isLoading = " + isLoading + " width = " + width
                    + " height = " + height
        )

        // An ad already cached, for example one prefetched by getNativeAd, is reported
        // synchronously as loaded without a new request.
        if (atNative?.checkAdStatus()?.isReady == true) {
            TGLog.i(LOG_TAG, "TopOn原生广告已经准备好了")
            isLoading = false
            callBack?.onAdLoaded(false)
        } else {
            if (!isLoading) {
                isLoading = true
            }
            TGLog.i(LOG_TAG, "TopOn原生广告开始加载")
            atNative?.makeAdRequest()
        }
    }

    /**
     * Returns null when there is no loader or nothing is cached. Even in that case the follow-up
     * request below is still made.
     */
    override fun getNativeAd(): TGNativeAdBean? {
        var tgNativeAd: TopOnNative? = null

        if (atNative != null) {
            val nativeAd = atNative?.nativeAd
            if (nativeAd != null) {

                TGLog.i(
                    LOG_TAG,
                    "TopOn原生广告开始加载:getNativeAd后 title = " + nativeAd.adMaterial?.title + ", desc = " + nativeAd.adMaterial?.descriptionText
                )

                nativeAd.setNativeEventListener(nativeEventListener)
                tgNativeAd = TopOnNative()
                tgNativeAd.setNativeAd(nativeAd)
            }
        }

        // That request is made here without setting isLoading. Its result still reaches callBack
        // through the network listener.
        TGLog.i(LOG_TAG, "TopOn原生广告开始加载:getNativeAd后")
        // Request the next ad right after handing out the current one
        atNative?.makeAdRequest()

        return tgNativeAd
    }

    /**
     * After this, isAdReady is false and getNativeAd returns null until loadAdvert creates a new
     * loader. container and callBack are left untouched.
     */
    override fun closeAdvert() {
        TGLog.i(LOG_TAG, "TopOn原生广告关闭 splashAd = $atNative")
        isLoading = false
        if (atNative != null) {
            atNative = null
        }
    }

    /**
     * Exact string matches on four codes only. Any other code, such as the "-999" used for a null
     * error, returns false.
     */
    override fun isNoFillAdErrorCode(code: String): Boolean {
        return StringUtils.equals(code, "1004") || StringUtils.equals(code, "20001")
                || StringUtils.equals(code, "200000") || StringUtils.equals(code, "4001")
    }
}
