/*
 * Loads a banner or native ad into a container the caller supplies, shows or hides that container
 * as the ad reports, and reloads the ad on a timer after the user closes it. loadAdvert records
 * the activity and views, then either loads at once or starts the timer, whose tick calls
 * loadAdvertImpl. The first access to the lazy advert picks the banner or native kind from
 * AdGlobalConfig for bannerId and wires its callbacks back into this helper. Those callbacks drive
 * closeAdvert, which hides and empties the views; only when the close came from the ad itself does
 * it restart the timer with the configured show interval.
 */
package com.tg.message.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils
import com.ixdevex.icam.feat.advert.TGAdvert
import com.ixdevex.icam.feat.advert.TGAdvertEventCallback
import com.brirolin.base.toolkit.AppUtil
import com.brirolin.base.toolkit.DimenUtil
import com.brirolin.base.toolkit.PreferenceUtil
import com.brirolin.base.toolkit.StringUtils
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.visible
import com.tg.appcommon.android.HandlerTimer
import com.tg.appcommon.android.TGApplicationBase
import com.tg.appcommon.android.TGLog
import com.tg.icam.core.feat.advert.AdGlobalConfig
import com.tg.icam.core.feat.advert.AdType
import com.tg.icam.core.feat.advert.TGAdvertManager

@SuppressLint("CustomSplashScreen")
class BannerAdHelper {

    companion object {
        const val BANNER_AD_SHOW_TIME = "global_banner_ad_show_time"

        const val LOG_TAG = "TGAdvertLog_BannerAdHelper"

        /**
         * Reason passed by onAdClosed; it is the only reason that makes closeAdvert schedule a
         * reload.
         */
        const val FROM_AD_CLOSE = "event_from_ad_close"

    }

    private var container: ViewGroup? = null

    private var containerParent: ViewGroup? = null

    /**
     * Placement id used for config lookups, the load timeout and the per-placement preference key;
     * the cached advert keeps whichever id was set when it was first created.
     */
    var bannerId = "YOUR_BANNER_PLACEMENT_ID"

    private var listener: TGBannerAdListener? = null

    private var activity: Activity? = null

    /**
     * Starts true; while false, the views stay hidden even after a load completes.
     */
    private var bannerShown = true

    /**
     * Reset to false at each load start and set true by onAdLoaded.
     */
    private var bannerAdLoaded = false

    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Horizontal margin in dp taken off the screen width; 0 means the 30dp default.
     */
    private var offset = 0F

    /**
     * Timer built on the main-looper handler; each tick reloads through loadAdvertImpl.
     */
    private val timer = object : HandlerTimer(handler) {
        override fun onTimer() {
            TGLog.i(LOG_TAG, "launch SplashHelper onTimer")
            loadAdvertImpl()
        }
    }

    constructor()

    constructor(id: String) {
        bannerId = id
    }

    interface TGBannerAdListener {

        fun onAdShown()

        fun onAdLoadFail()

        fun onAdClosed()

    }

    fun setBannerAdListener(listener: TGBannerAdListener? = null) {
        this.listener = listener
    }

    fun setOffset(offset: Float) {
        this.offset = offset
    }

    fun closeAdvert() {
        closeAdvert("")
    }

    fun loadAdvert(activity: Activity, container: ViewGroup?, containerParent: ViewGroup?) {
        TGLog.i(
            LOG_TAG,
            "loadAdvert BannerAdHelper start activity = $activity, container = $container, containerParent = $containerParent, bannerId = $bannerId"
        )
        this.activity = activity
        this.container = container
        this.containerParent = containerParent
        // Stopping first means a repeated call replaces, rather than adds to, a pending reload.
        timer.stop()
        val lastTimes: Long = getLastTimes()
        // A positive delay defers the load to the timer; otherwise it starts right away.
        if (lastTimes > 0) {
            timer.start(lastTimes, false)
        } else {
            loadAdvertImpl()
        }
    }

    /**
     * Hiding is immediate, but passing true does not show the views; that waits for the next
     * onAdLoaded callback.
     */
    fun showBannerAd(show: Boolean) {
        bannerShown = show
        TGLog.i(LOG_TAG, "showBannerAd showBannerAd:$bannerShown")
        if (!bannerShown) {
            container?.gone()
            containerParent?.gone()
        }
    }

    /**
     * 横幅广告加载
     */
    private fun loadAdvertImpl() {
        TGLog.i(
            LOG_TAG,
            "loadAdvertImpl AdLoadTimeout = "
                    + AdGlobalConfig.getInstance().getAdLoadTimeoutMs(bannerId).toLong()
                    + ", bannerAdvert = " + getBannerAdvert()
                    + ", container = " + container
        )
        // Without a container or a live activity the helper closes instead of loading, and because
        // closeAdvert() passes no reason, no reload is scheduled.
        if (container == null || activity == null || AppUtil.isActivityFinishingOrDestroyed(activity!!))
        {
            closeAdvert()
            return
        }
        bannerAdLoaded = false
        // Width is the screen width less the margin, and height keeps a 32:5 ratio: with a
        // 1080-pixel screen and a 30dp margin of 90 pixels, width is 990 and height is 990 * 5 /
        // 32, about 154.
        val width = ScreenUtils.getScreenWidth() - DimenUtil.dp2px(activity, if (offset == 0F) 30F else offset)
        getBannerAdvert()?.loadAdvert(
            width, width * 5 / 32, activity, container, AdGlobalConfig.getInstance().getAdLoadTimeoutMs(bannerId)
        )
        TGLog.i(LOG_TAG, "loadAdvert BannerAdHelper end")
    }

    /**
     * 关闭广告
     */
    fun closeAdvert(from: String) {
        TGApplicationBase.getInstance().removeGlobalObject("hot_splash_ad")
        TGLog.i(LOG_TAG, "closeAdvert BannerAdHelper")
        container?.gone()
        containerParent?.gone()
        container?.removeAllViews()
        getBannerAdvert()?.closeAdvert()
        // Cancels any reload still pending from an earlier close or from loadAdvert.
        timer.stop()
        // Only an ad-side close reschedules: with a show interval of N, the timer restarts with N
        // and then reloads; an interval of 0 or less leaves the ad closed until loadAdvert is
        // called again.
        if (StringUtils.equalsIgnoreCase(from, FROM_AD_CLOSE)) {
            val interval = AdGlobalConfig.getInstance().getShowInterval(bannerId)
            if (interval > 0) {
                timer.start(interval.toLong(), false)
            }
        }
    }


    /**
     * Swapping the activity does not rebuild the cached advert, which keeps the activity it was
     * created with.
     */
    fun attachActivity(activity: Activity) {
        this.activity = activity
    }

    /**
     * With no activity, the next loadAdvertImpl closes the ad rather than loading it.
     */
    fun detachActivity() {
        activity = null
    }

    /**
     * 首次加载前的延迟，当前固定为 0
     */
    private fun getLastTimes(): Long {
        // Always 0, so loadAdvert loads without waiting.
        val lastTimes: Long = 0
        TGLog.i(LOG_TAG, "lastTimes = $lastTimes")
        return lastTimes
    }

    /**
     * Evaluated once, on the first getBannerAdvert call, and kept for the helper's lifetime. If
     * activity is still null at that point (as when closeAdvert runs before loadAdvert), or the
     * configured type is neither BANNER nor NATIVE, null is kept and later loads do nothing.
     */
    private val bannerAdvertLazy = lazy {
        var advert: TGAdvert? = null
        activity?.let { act ->
            advert =
            when (AdGlobalConfig.getInstance().getAdType(bannerId)) {
                AdType.BANNER -> {
                    // The banner kind receives the container when it is created; the native kind
                    // gets it only through loadAdvert.
                    TGAdvertManager.createBannerAdvert(
                        act, container, bannerId,
                        object : TGAdvertEventCallback {
                            override fun onAdLoaded(preLoad: Boolean?) {
                                TGLog.i(
                                    LOG_TAG,
                                    "onAdLoaded showBannerAd:" + bannerShown
                                            + " preLoad:" + preLoad + " container:" + container
                                            + " containerParent:" + containerParent
                                )
                                // Visibility follows bannerShown at load time, so an ad that loads
                                // while hidden stays hidden.
                                if (bannerShown) {
                                    container?.visible()
                                    containerParent?.visible()
                                } else {
                                    container?.gone()
                                    containerParent?.gone()
                                }
                                bannerAdLoaded = true
                            }

                            override fun onAdLoadFail(code: String, msg: String) {
                                TGLog.i(LOG_TAG, "launch BannerAdHelper 广告加载失败:code = $code,msg = $msg")
                                // Reports the failure, then closes without scheduling a reload.
                                listener?.onAdLoadFail()
                                closeAdvert()
                            }

                            override fun onAdShown() {
                                // Clears the stored close time for this placement; the key is the
                                // prefix followed by bannerId, so each placement keeps its own
                                // value.
                                PreferenceUtil.setLong(activity, BANNER_AD_SHOW_TIME + bannerId, 0L)
                                listener?.onAdShown()
                            }

                            override fun onAdClosed(reason: String?) {
                                var currentTime = System.currentTimeMillis()
                                TGLog.i(LOG_TAG, "BannerAdHelper 广告关闭 $currentTime")
                                // Records when this placement was closed, under the same
                                // per-placement key.
                                PreferenceUtil.setLong(
                                    activity,
                                    BANNER_AD_SHOW_TIME + bannerId,
                                    currentTime
                                )
                                listener?.onAdClosed()
                                // Passing FROM_AD_CLOSE is what schedules the next reload after
                                // the show interval.
                                closeAdvert(FROM_AD_CLOSE)
                            }

                            override fun onAdClicked() {
                                TGLog.i(LOG_TAG, "BannerAdHelper 进入广告")
                            }

                            override fun isLoadAdTimeOut(): Boolean = false
                        })
                }

                // These native callbacks mirror the banner ones line for line, so a change to one
                // set needs the same change in the other.
                AdType.NATIVE -> {
                    TGAdvertManager.createNativeAdvert(
                        act, bannerId,
                        object : TGAdvertEventCallback {
                            override fun onAdLoaded(preLoad: Boolean?) {
                                TGLog.i(
                                    LOG_TAG,
                                    "onAdLoaded showBannerAd:" + bannerShown
                                            + " preLoad:" + preLoad + " container:" + container
                                            + " containerParent:" + containerParent
                                )
                                if (bannerShown) {
                                    container?.visible()
                                    containerParent?.visible()
                                } else {
                                    container?.gone()
                                    containerParent?.gone()
                                }
                                bannerAdLoaded = true
                            }

                            override fun onAdLoadFail(code: String, msg: String) {
                                TGLog.i(LOG_TAG, "launch BannerAdHelper 广告加载失败:code = $code,msg = $msg")
                                listener?.onAdLoadFail()
                                closeAdvert()

                            }

                            override fun onAdShown() {
                                PreferenceUtil.setLong(activity, BANNER_AD_SHOW_TIME + bannerId, 0L)
                                listener?.onAdShown()
                            }

                            override fun onAdClosed(reason: String?) {
                                var currentTime = System.currentTimeMillis()
                                TGLog.i(LOG_TAG, "BannerAdHelper 广告关闭 $currentTime")
                                PreferenceUtil.setLong(
                                    activity,
                                    BANNER_AD_SHOW_TIME + bannerId,
                                    currentTime
                                )
                                listener?.onAdClosed()
                                closeAdvert(FROM_AD_CLOSE)
                            }

                            override fun onAdClicked() {
                                TGLog.i(LOG_TAG, "BannerAdHelper 进入广告")
                            }

                            override fun isLoadAdTimeOut(): Boolean = false
                        })
                }

                else -> null
            }
        }
        advert
    }

    private fun getBannerAdvert(): TGAdvert? {
        return bannerAdvertLazy.value
    }
}
