/*
 * Drives a hot-start splash advert for one placement. loadAdvert either shows an advert that is
 * already ready or starts an SDK load guarded by a timeout timer, and preLoadAdvert schedules that
 * same load for later with no views. The delayed preload message and the timer both run through
 * one main-looper Handler, and closeAdvert cancels both. SDK callbacks update shared flags
 * (isAdShown, adLoadState, hasLoadTimedOut) that the timer reads to decide whether to show, close
 * or wait. The no-arg closeAdvert, used by the SDK callbacks, also closes the SDK advert and
 * notifies the OnSplashAdListener, while the timer's close keeps the loaded advert.
 */
package com.tg.app.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils
import com.ixdevex.icam.feat.advert.TGSplashAdvert
import com.ixdevex.icam.feat.advert.TGSplashAdvertEventCallback
import com.ixdevex.icam.feat.advert_topon.view.NoAdTextView
import com.brirolin.base.toolkit.AppUtil
import com.brirolin.base.toolkit.DimenUtil
import com.brirolin.base.toolkit.PreferenceUtil
import com.brirolin.base.toolkit.StringUtils
import com.brirolin.base.toolkit.gone
import com.tg.app.R
import com.tg.appcommon.android.HandlerTimer
import com.tg.appcommon.android.TGApplicationBase
import com.tg.appcommon.android.TGLog
import com.tg.appcommon.router.TGBusiness
import com.tg.icam.core.feat.advert.AdGlobalConfig
import com.tg.icam.core.feat.advert.TGAdvertManager

/**
 * 熱啟動可考慮先加載廣告 isAdReady
 * -》（Y）直接showAdvert 展示廣告
 * -》（N）loadAdvert 加載廣告內容
 */
@SuppressLint("CustomSplashScreen")
class SplashHelper {

    companion object {
        private const val LOG_TAG = "TGAdvertLog"

        /**
         * Passed as the from argument of closeAdvert(String) and compared case-insensitively, so
         * the views are closed but the SDK advert itself is kept.
         */
        const val TIMER_EVENT = "timer_event"

        /**
         * The only message code handled by handlePreLoadMessage; loadAdvert, preLoadAdvert and
         * closeAdvert remove it to cancel a pending preload.
         */
        const val EVENT_HOT_SPLASH_AD_DELAY = 1

        /**
         * 熱啟動廣告顯示時間
         */
        const val HOT_SPLASH_AD_SHOW_TIME = "global_hot_ad_show_time"

        /**
         * 热启动开屏广告位ID
         */
        private const val SPLASH_AD_ID_HOT = "YOUR_SPLASH_PLACEMENT_ID"

    }

    /**
     * Set by loadAdvert, preLoadAdvert or attachActivity; the advert is created from whichever
     * activity is set at the first getSplashAdvert call.
     */
    private var activity: Activity? = null

    private var container: ViewGroup? = null
    private var containerParent: ViewGroup? = null
    private var adLogo: ViewGroup? = null
    private var noAdTextView: View? = null
    /**
     * Notified only by the no-arg closeAdvert and by onAdShown.
     */
    var mSplashAdListener: OnSplashAdListener? = null


    /**
     * Set true only in onAdShown, and reset by loadAdvert and closeAdvert(String); closeLastAdvert
     * checks it.
     */
    private var isAdShown = false

    //廣告加載狀態 0未加載 1加載完成 2加載失敗
    private var adLoadState = 0
    /**
     * Set when the timeout timer fires and handed to the SDK through isLoadAdTimeOut; loadAdvert
     * clears it for each new load.
     */
    private var hasLoadTimedOut = false

    /**
     * The callback always returns false, so the Handler's own handleMessage also runs after it.
     */
    private val handler =
        Handler(
            Looper.getMainLooper()
        ) { msg -> handlePreLoadMessage(this@SplashHelper, msg) }

    /**
     * Also closes the SDK advert, because "" does not match TIMER_EVENT, and then tells the
     * listener; every SDK close callback ends here.
     */
    fun closeAdvert() {
        closeAdvert("")
        mSplashAdListener?.onSplashAdClose()
    }

    fun closeLastAdvert() {
        if (isAdShown) {
            closeAdvert()
        }
    }

    fun loadAdvert(
        activity: Activity,
        parent: ViewGroup?,
        container: ViewGroup?,
        adLogo: ViewGroup?,
        noAdTextView: NoAdTextView?
    ) {
        // Resets state from any earlier load before choosing between showing a ready advert and
        // starting a new load.
        this.isAdShown = false

        this.activity = activity
        this.container = container
        this.containerParent = parent
        this.adLogo = adLogo
        this.noAdTextView = noAdTextView

        container?.removeAllViews()
        // Cancels a pending preload and the previous timeout so that neither fires into this new
        // load.
        handler.removeMessages(EVENT_HOT_SPLASH_AD_DELAY)
        timer.stop()
        hasLoadTimedOut = false
        adLoadState = 0 //未加载
        //热启动广告加载时长
        var hotStartAdLoadTimeOut =
            AdGlobalConfig.getInstance().getAdLoadTimeoutMs(SPLASH_AD_ID_HOT)
        // With no container (the preload path), the timeout is raised to at least 7000 ms: a
        // configured 5000 becomes 7000, while 9000 stays 9000.
        if (container == null) {
            if (hotStartAdLoadTimeOut < 7000) {
                hotStartAdLoadTimeOut = 7000
            }
        } else {
            container.visibility = View.VISIBLE
            parent?.visibility = View.VISIBLE
        }

        val adLoadTimeoutShow = hotStartAdLoadTimeOut.toLong()
        TGLog.i(
            LOG_TAG,
            "AdGlobalConfig.getInstance().hotStartAdLoadTimeout = $adLoadTimeoutShow, splashAdvert = ${getSplashAdvert()}, containerParent = $parent, container = $container adLogo = $adLogo"
        )

        //显示更多功能界面提示
        if (TGBusiness.getAppModule().showAdPassBuy() != null && noAdTextView != null) {
            noAdTextView.data = TGBusiness.getAppModule().showAdPassBuy()
        }

        //显示加载的广告
        val splashAdvert = getSplashAdvert()
        // A ready advert is shown at once and no timer is started.
        if (splashAdvert != null && splashAdvert.isAdReady()) {
            TGLog.i(LOG_TAG, "isAdReady")
            this.adLogo?.visibility = View.GONE
            container?.let { view ->
                getSplashAdvert()?.showAdvert(view) //显示广告
            }
        } else {
            //广告加载超时触发的事件
            timer.start(adLoadTimeoutShow + 200, false)
            // The requested height is the screen height less 120 dp; the timer above fires 200 ms
            // after the SDK's own timeout, e.g. at 7200 ms for a 7000 ms timeout.
            getSplashAdvert()?.loadAdvert(
                ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenHeight() - DimenUtil.dp2px(
                    TGApplicationBase.getApplicationContext(),
                    120f
                ),
                this.activity,
                this.container,
                hotStartAdLoadTimeOut
            )
            TGLog.i(LOG_TAG, "loadAdvert end")
        }
    }

    /**
     * Replaces any pending preload, so only the last call's delay counts; the load itself runs
     * later in handlePreLoadMessage.
     */
    fun preLoadAdvert(activity: Activity, delayTime: Long) {
        TGLog.i(LOG_TAG, "activity = $activity, delayMillis = $delayTime")
        this.activity = activity

        handler.removeMessages(EVENT_HOT_SPLASH_AD_DELAY)
        handler.sendEmptyMessageDelayed(EVENT_HOT_SPLASH_AD_DELAY, delayTime)
    }

    /**
     * Hides and clears every view and cancels the timer and any pending preload, but does not
     * notify mSplashAdListener; only a from other than TIMER_EVENT also closes the SDK advert.
     */
    fun closeAdvert(from: String) {
        TGLog.i(LOG_TAG, "closeAdvert from = $from")
        isAdShown = false
        //🔖删除 全局对象
        TGApplicationBase.getInstance().removeGlobalObject("hot_splash_ad")

        handler.removeMessages(EVENT_HOT_SPLASH_AD_DELAY)
        timer.stop()
        // Restores the background that onAdShown made transparent.
        containerParent?.setBackgroundResource(R.mipmap.content_app_bg)
        containerParent?.gone()
        container?.gone()
        adLogo?.gone()
        container?.removeAllViews()
        if (!StringUtils.equalsIgnoreCase(from, TIMER_EVENT)) {
            getSplashAdvert()?.closeAdvert()
        }
    }

    /**
     * Declared after handler, because property initializers run in order and the timer needs the
     * handler to exist.
     */
    private val timer = object : HandlerTimer(handler) {
        override fun onTimer() {
            hasLoadTimedOut = true
            TGLog.i(
                LOG_TAG,
                "launch SplashHelper onTimer isAdLoaded = $adLoadState, splashAdvert = ${getSplashAdvert()}, container = $container adLogo = $adLogo"
            )
            // State 0 means no onAdLoaded has arrived yet; a ready advert is still shown if there
            // is a container, otherwise the views are closed and the advert is kept.
            if (this@SplashHelper.adLoadState == 0) {
                val splashAdvert = getSplashAdvert()
                if (splashAdvert != null && splashAdvert.isAdReady()) {
                    TGLog.i(LOG_TAG, "isAdReady")
                    //🥩 广告资源 存在 && 状态存在
                    val adContainer = this@SplashHelper.container
                    if (adContainer != null) {
                        containerParent?.visibility = View.VISIBLE
                        adContainer.visibility = View.VISIBLE
                        //展示 广告
                        getSplashAdvert()?.showAdvert(adContainer)
                    } else {
                        //🙈 没有广告资源 || 状态不存在
                        closeAdvert(TIMER_EVENT) //不销毁广告
                    }
                } else {
                    //🙈 广告资源 不存在
                    closeAdvert(TIMER_EVENT) //不销毁广告
                }
                return
            }
            // A loaded advert that has not been shown by now is closed; state 2 (loaded with false
            // or null) leaves the views as they are.
            if (this@SplashHelper.adLoadState == 1) closeAdvert(
                TIMER_EVENT
            ) //加载成功但超时未显示，关闭（不销毁广告）
        }
    }

    /**
     * Kotlin lazy caches its first result, including null, so the advert is created once, with the
     * activity and container current at the first access, and stays null if no activity was set
     * then.
     */
    private val splashAdvertLazy = lazy {
        activity?.let {
            TGAdvertManager.createSplashAdvert(
                it,
                container,
                false,
                SPLASH_AD_ID_HOT,
                object : TGSplashAdvertEventCallback {
                    override fun onAdClicked() {
                        TGLog.i(LOG_TAG, "SplashHelper 进入广告")
                    }

                    // Stops the timeout so it cannot close a showing advert, and stores the
                    // current time in milliseconds under HOT_SPLASH_AD_SHOW_TIME.
                    override fun onAdShown() {
                        isAdShown = true
                        timer.stop()
                        adLogo?.visibility = View.VISIBLE
                        containerParent?.setBackgroundResource(R.color.transparent)
                        containerParent?.visibility = View.VISIBLE
                        mSplashAdListener?.onSplashAdShow()
                        //🔧记录热启动显示时间
                        PreferenceUtil.setLong(
                            TGApplicationBase.getApplicationContext(),
                            HOT_SPLASH_AD_SHOW_TIME, System.currentTimeMillis()
                        )
                    }

                    override fun onAdClosed(s: String?) {
                        TGLog.i(LOG_TAG, "SplashHelper 广告关闭")
                        closeAdvert()
                    }

                    override fun onSkipClicked() {
                        TGLog.i(LOG_TAG, "SplashHelper 跳过广告")
                        closeAdvert()
                    }

                    override fun onCountDownFinish() {
                        TGLog.i(LOG_TAG, "SplashHelper 倒计时完成")
                        closeAdvert()
                    }

                    override fun onAdEmpty() {
                        TGLog.i(LOG_TAG, "SplashHelper 加载为空")
                        closeAdvert()
                    }

                    override fun onAdLoaded(volKey: Boolean?) {
                        TGLog.i(LOG_TAG, "SplashHelper onAdLoaded $volKey")

                        // A null volKey counts as failure, state 2, just like false.
                        adLoadState = if (volKey == true) 1 else 2//成功 or 失败
                        if (volKey == false) {//展示空广告
                            container?.visibility = View.VISIBLE
                            containerParent?.visibility = View.VISIBLE
                        }
                    }

                    override fun onAdLoadFail(code: String, msg: String) {
                        TGLog.i(LOG_TAG, "launch SplashHelper 广告加载失败:code = $code,msg = $msg")
                        closeAdvert()
                    }

                    // Lets the SDK ask whether the timer has already fired for this load.
                    override fun isLoadAdTimeOut(): Boolean {
                        return hasLoadTimedOut
                    }
                }
            )
        }
    }

    fun setSplashAdListener(splashAdListener: OnSplashAdListener) {
        this.mSplashAdListener = splashAdListener
    }


    /**
     * Returns null when the advert could not be created, e.g. when no activity was set at first
     * access.
     */
    fun isAdReady(): Boolean? {
        return getSplashAdvert()?.isAdReady()
    }

    fun attachActivity(activity: Activity) {
        this.activity = activity
    }

    private fun getSplashAdvert(): TGSplashAdvert? {
        return splashAdvertLazy.value
    }

    /**
     * Receives this helper itself; a finished or destroyed activity skips the load, and the load
     * runs with no views, so loadAdvert applies its 7000 ms minimum timeout.
     */
    private fun handlePreLoadMessage(publicThis: SplashHelper, msg: Message): Boolean {
        if (msg.what == EVENT_HOT_SPLASH_AD_DELAY) {
            TGLog.i(LOG_TAG, "preLoadAdvert:${publicThis.activity}")
            publicThis.activity?.let {
                if (AppUtil.isActivityFinishingOrDestroyed(it)) {
                    return@let
                }
                try {
                    publicThis.loadAdvert(
                        publicThis.activity!!,
                        null,
                        null,
                        null,
                        null
                    )
                } catch (e: Exception) {
                    // Exceptions from the load are logged and dropped, so the main-looper callback
                    // does not throw.
                    TGLog.i(LOG_TAG, "preLoadAdvert error${e.message}")
                }
            }

        }
        return false
    }

    interface OnSplashAdListener {
        fun onSplashAdShow()
        fun onSplashAdClose()
    }
}
