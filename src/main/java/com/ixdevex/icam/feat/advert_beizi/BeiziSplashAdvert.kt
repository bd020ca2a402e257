/*
 * Splash advert for the Beizi SDK, covering both cold starts and hot starts. loadAdvert either
 * shows an ad that is already loaded, or creates one SplashAd, initializes the SDK if needed and
 * starts loading. The SDK's AdListener then shows the ad in the container, keeps it for later
 * through isReady, or discards it. Listener events and closeAdvert change isReady and splashAd,
 * while isAdReady and showAdvert read them.
 */
package com.ixdevex.icam.feat.advert_beizi

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.beizi.fusion.AdListener
import com.beizi.fusion.BeiZis
import com.beizi.fusion.SplashAd
import com.blankj.utilcode.util.ProcessUtils
import com.blankj.utilcode.util.SizeUtils
import com.ixdevex.icam.feat.advert.AdvertSdkConfig
import com.ixdevex.icam.feat.advert.TGAdvertEventCallback
import com.ixdevex.icam.feat.advert.TGSplashAdvert
import com.ixdevex.icam.feat.advert.TGSplashAdvertEventCallback
import com.brirolin.base.toolkit.StringUtils
import com.tg.appcommon.android.TGLog

class BeiziSplashAdvert(
    activity: Activity,
    container: ViewGroup? = null,
    coldMode: Boolean = false,
    adId: String = "",
    adLoadTimeoutMs: Int? = 0
) : TGSplashAdvert(activity, container, coldMode, adId, null, adLoadTimeoutMs, false) {

    private val logTag = "TGAdvertLog_BeiziSplashAdvert"

    /**
     * closeAdvert clears this, so the next loadAdvert builds a new SplashAd with the ad id and
     * timeout current at that time.
     */
    private var splashAd: SplashAd? = null
    private val config: BeiziConfig = BeiziConfig()

    /**
     * Both checks are needed: closeAdvert drops splashAd without touching isReady, so a closed ad
     * is not reported ready.
     */
    override fun isAdReady(): Boolean {
        return splashAd != null && isReady
    }

    override fun closeAdvert() {
        TGLog.i(logTag, "倍孜广告关闭closeAdvert = $splashAd")
        splashAd?.cancel(activity)
        splashAd = null
    }

    override fun loadAdvert(
        width: Int,
        height: Int,
        activity: Activity?,
        container: ViewGroup?,
        adLoadTimeout: Int?
    ) {
        // Unlike the activity, the container is replaced even with null. A null container sends
        // onAdLoaded down its keep-for-later paths.
        this.container = container
        if (activity != null) {
            this.activity = activity
        }
        TGLog.i(
            logTag,
            "activity = $activity, container = ${this.container}, coldMode = $coldMode, callBack = $callBack, isReady = $isReady, splashAd = $splashAd"
        )
        // An ad loaded earlier without a container is shown now if a container is given. With no
        // container it stays ready, and nothing is reloaded.
        if (isAdReady()) {
            callBack?.onAdLoaded(this.container == null)
            if (this.container != null) {
                // isReady is cleared before showing, so a second loadAdvert cannot show the same
                // ad again.
                isReady = false
                TGLog.i(logTag, "倍孜广告开始展示")
                this.container!!.visibility = View.VISIBLE
                splashAd?.show(this.container)
                return
            } else {
                return
            }
        }
        var adLoadTime = adLoadTimeout
        if (StringUtils.isEmpty(adId)) {
            // Cold mode uses the splash unit and hot mode the hot-start unit, unless a non-empty
            // adId was already set.
            adId = if (coldMode) this.config.splashId else this.config.hotStartId
        }
        // The timeout is resolved in order: the argument, then the constructor's adLoadTimeoutMs,
        // then LOAD_TIMEOUT. For example, 0 and 0 give 5000 ms.
        if (adLoadTime == null || adLoadTime <= 0) {
            adLoadTime = adLoadTimeoutMs
        }
        if (adLoadTime == null || adLoadTime <= 0) {
            adLoadTime = BeiziConfig.LOAD_TIMEOUT
        }
        // An existing SplashAd is reused and keeps the ad id and timeout it was created with.
        if (splashAd == null) {
            splashAd = SplashAd(
                this.activity,
                null,
                adId,
                object : AdListener {
                    override fun onAdTick(millisUntilFinished: Long) {}
                    override fun onAdFailedToLoad(code: Int) {
                        TGLog.i(logTag, "倍孜广告加载失败，code = $code")
                        isReady = false
                        callBack?.onAdLoadFail(code.toString() + "", "")
                    }

                    override fun onAdClosed() {
                        TGLog.i(logTag, "倍孜广告关闭")
                        isReady = false
                        callBack?.onAdClosed()
                    }

                    override fun onAdClicked() {
                        TGLog.i(logTag, "倍孜广告点击")
                        callBack?.onAdClicked()
                    }

                    override fun onAdShown() {
                        TGLog.i(logTag, "倍孜广告展示成功")
                        isReady = false
                        callBack?.onAdShown()
                    }

                    override fun onAdLoaded() {
                        TGLog.i(logTag, "倍孜广告加载成功: ${this@BeiziSplashAdvert.container}")
                        callBack?.onAdLoaded(this@BeiziSplashAdvert.container == null)
                        if (this@BeiziSplashAdvert.container != null) {
                            // If the caller reports its load timeout has already passed, the ad is
                            // marked ready instead of being shown.
                            if (callBack != null && callBack?.isLoadAdTimeOut() == true) {
                                TGLog.i(logTag, "isLoadAdTimeOut")
                                isReady = true
                                return
                            }
                            this@BeiziSplashAdvert.container!!.visibility = View.VISIBLE
                            splashAd?.show(this@BeiziSplashAdvert.container)
                        } else if (coldMode) {
                            isReady = false
                            callBack?.onAdClosed()
                        } else {
                            isReady = true
                        }
                    }
                },
                adLoadTime
            )
        }
        // The SDK is initialized before loadAd is called, using BeiziConfig's default app id and
        // the stored individuationEnabled flag.
        if (!BeiziInitParameters.initSdk && ProcessUtils.isMainProcess()) {
            BeiZis.init(
                this.activity.applicationContext,
                this.config.appId,
                BeiziController(
                    AdvertSdkConfig(
                        BeiziInitParameters.individuationEnabled
                    )
                )
            )
            BeiziInitParameters.initSdk = true
        }
        TGLog.i(
            logTag,
            "倍孜广告loadAd = $splashAd, splashId = $adId, timeoutMs = $adLoadTime"
        )
        // Sizes arrive in pixels and are converted to dp. At density 3.0, 1080 x 1920 px becomes
        // 360 x 640 dp.
        splashAd?.loadAd(
            SizeUtils.px2dp(width.toFloat()),
            SizeUtils.px2dp(height.toFloat())
        )
    }

    override fun isNoFillAdErrorCode(code: String): Boolean {
        return StringUtils.equals(code, "3")
                || StringUtils.equals(code, "10140")
                || StringUtils.equals(code, "20001")
    }

    /**
     * Only an ad that isAdReady accepts is shown. isReady is not cleared here; onAdShown clears
     * it.
     */
    override fun showAdvert(viewGroup: ViewGroup) {
        if (isAdReady()) {
            TGLog.i(logTag, "Beizi广告开始展示")
            callBack?.onAdLoaded(false)
            viewGroup.visibility = View.VISIBLE
            splashAd?.show(viewGroup)
        }
    }

}
