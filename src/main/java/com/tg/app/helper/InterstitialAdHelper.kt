/*
 * Loads and shows an interstitial advert inside a host activity, with a timer that decides what
 * happens if loading takes too long. loadAdvert resets all state, then either shows an advert that
 * is already ready or starts the timer and requests a load. preLoadAdvert schedules loadAdvert
 * through a delayed handler message, with no container. The advert callbacks record the load
 * result and close the advert, and onTimer reads that result when the time runs out. hostActivity,
 * adContainer, adLoadState and timedOut are shared by the handler, the timer and the callbacks,
 * all on the main looper.
 */
package com.tg.app.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils
import com.ixdevex.icam.feat.advert.TGAdvert
import com.ixdevex.icam.feat.advert.TGAdvertEventCallback
import com.ixdevex.icam.feat.advert.TGInterstitialAdvert
import com.brirolin.base.toolkit.AppUtil
import com.brirolin.base.toolkit.PreferenceUtil
import com.brirolin.base.toolkit.StringUtils
import com.brirolin.base.toolkit.gone
import com.tg.appcommon.android.HandlerTimer
import com.tg.appcommon.android.TGApplicationBase
import com.tg.appcommon.android.TGLog
import com.tg.icam.core.feat.advert.AdGlobalConfig
import com.tg.icam.core.feat.advert.TGAdvertManager

@SuppressLint("CustomSplashScreen")
class InterstitialAdHelper {

  companion object {
    /**
     * Marks dismissals that come from the timer; those skip the advert's own closeAdvert.
     */
    const val TIMER_EVENT = "timer_event"

    const val EVENT_HOT_SPLASH_AD_DELAY = 1
    const val LOG_TAG = "TGAdvertLog"
    /**
     * Preference key holding the time, in milliseconds, at which an advert was last shown.
     */
    const val HOT_SPLASH_AD_SHOW_TIME = "global_hot_ad_show_time"
  }

  private var hostActivity: Activity? = null
  private var adContainer: ViewGroup? = null
  private var adLoadState = 0//0为未返回结果，1为加载成功，2为加载失败
  /**
   * Set by the timer, reported to the advert through isLoadAdTimeOut, and reset by each
   * loadAdvert.
   */
  private var timedOut = false

  /**
   * Runs on the main looper; returning false lets the Handler's own handleMessage also see the
   * message.
   */
  private val handler: Handler = Handler(Looper.getMainLooper()) { msg: Message ->
    if (msg.what == EVENT_HOT_SPLASH_AD_DELAY) {
      TGLog.i(LOG_TAG, "preLoadAdvert :$hostActivity")
      hostActivity?.let {
        if (!AppUtil.isActivityFinishingOrDestroyed(it)) {
          // The preload path has no container, so its timeout is raised to at least 7000 ms.
          loadAdvert(it, null, null, null)
        }
      }
    }
    false
  }

  /**
   * Created once, on first access, with the hostActivity and adContainer current at that moment;
   * if hostActivity is null then, lazy keeps null for good.
   */
  private val interstitialAdvert: TGInterstitialAdvert? by lazy {
    hostActivity?.let { activity ->
      TGAdvertManager.createInterstitialAdvert(
        activity, adContainer, "YOUR_INTERSTITIAL_AD_ID",
        object : TGAdvertEventCallback {
          override fun onAdLoadFail(code: String, msg: String) {
            TGLog.i(
              LOG_TAG,
              "launch InterstitialAdHelper 广告加载失败:code = $code,msg = $msg"
            )
            closeAdvert()
          }

          override fun onAdClicked() {
            TGLog.i(LOG_TAG, "launch InterstitialAdHelper 进入广告")
          }

          override fun onAdClosed(s: String?) {
            TGLog.i(LOG_TAG, "launch InterstitialAdHelper 广告关闭")
            closeAdvert()
          }

          override fun onAdShown() {
            PreferenceUtil.setLong(
              TGApplicationBase.getApplicationContext(), HOT_SPLASH_AD_SHOW_TIME,
              System.currentTimeMillis()
            )
          }

          override fun isLoadAdTimeOut(): Boolean {
            return timedOut
          }

          override fun onAdLoaded(isLoaded: Boolean?) {
            TGLog.i(LOG_TAG, "InterstitialAdHelper onAdLoaded $isLoaded")
            // A null or false result counts as a failure (2).
            adLoadState = if (isLoaded == true) 1 else 2
          }
        })
    }
  }

  /**
   * When the time runs out: state 0 with a ready advert and a container shows it; any other state
   * 0 dismisses; state 1 dismisses; state 2 does nothing here.
   */
  private val timer = object : HandlerTimer(handler) {
    override fun onTimer() {
      timedOut = true
      TGLog.i(
        LOG_TAG, "launch InterstitialAdHelper onTimer isAdLoaded = " +
            "$adLoadState, splashAdvert = ${interstitialAdvert.toString()}," +
            " container = ${adContainer.toString()}"
      )
      if (adLoadState == 0) {
        if (interstitialAdvert?.isAdReady() == true) {
          TGLog.i(LOG_TAG, "isAdReady")
          if (adContainer != null) {
            interstitialAdvert?.showAdvert(hostActivity!!, adContainer)
          } else {
            dismissAdvert(TIMER_EVENT)
          }
        } else {
          dismissAdvert(TIMER_EVENT)
        }
      } else if (adLoadState == 1) {
        dismissAdvert(TIMER_EVENT)
      }
    }
  }

  fun loadAdvert(
    activity: Activity, parentView: ViewGroup?, container: ViewGroup?, logo: ViewGroup?,
  ) {
    // Removes any pending preload message and stops the old timer before resetting, so an earlier
    // run cannot fire into this one.
    this.hostActivity = activity
    adContainer = container
    container?.removeAllViews()
    handler.removeMessages(EVENT_HOT_SPLASH_AD_DELAY)
    timer.stop()
    timedOut = false
    adLoadState = 0
    //没有广告容器时，超时时间最少为7000毫秒

    var adLoadTimeout = AdGlobalConfig.getInstance().getAdLoadTimeoutMs(
      "YOUR_INTERSTITIAL_AD_ID"
    )
    // E.g. a configured 5000 ms with a null container becomes 7000; with a container it stays
    // 5000.
    if (adContainer == null && adLoadTimeout < 7000) {
      adLoadTimeout = 7000
    }
    val splashAdTimeout = adLoadTimeout.toLong()
    TGLog.i(
      LOG_TAG, "AdGlobalConfig.getInstance().hotStartAdLoadTimeout = "
          + splashAdTimeout + ", splashAdvert = " + interstitialAdvert
          + ", containerParent = " + parentView + ", container = " + container
          + " adLogo = " + logo
    )
    if (interstitialAdvert?.isAdReady() == true) {
      TGLog.i(LOG_TAG, "isAdReady")
      interstitialAdvert?.showAdvert(activity, adContainer)
    } else {
      // The timer fires 200 ms after the timeout handed to the advert, e.g. 7000 becomes 7200.
      timer.start(splashAdTimeout + 200,false)
      interstitialAdvert?.loadAdvert(
        ScreenUtils.getScreenWidth(),
        ScreenUtils.getScreenHeight(), hostActivity, container, adLoadTimeout
      )
    }
    TGLog.i(LOG_TAG, "loadAdvert end")
  }

  fun preLoadAdvert(activity: Activity, delayMs: Long) {
    TGLog.i(LOG_TAG, "activity = $activity, delayMillis = $delayMs")
    this.hostActivity = activity
    handler.removeMessages(EVENT_HOT_SPLASH_AD_DELAY)
    // Replaces any pending preload, so only the latest delay counts.
    handler.sendEmptyMessageDelayed(EVENT_HOT_SPLASH_AD_DELAY, delayMs)
  }

  private fun dismissAdvert(from: String) {
    TGApplicationBase.getInstance().removeGlobalObject("hot_splash_ad")
    timer.stop()
    adContainer?.gone()
    adContainer?.removeAllViews()
    // The advert itself is closed only when the call does not come from the timer and the instance
    // is a TGAdvert.
    if (!StringUtils.equalsIgnoreCase(from, TIMER_EVENT) && interstitialAdvert is TGAdvert) {
      (interstitialAdvert as TGAdvert).closeAdvert()
    }
  }

  fun closeAdvert() {
    // Passes an empty source, so the advert's own closeAdvert is also called.
    dismissAdvert("")
  }

  fun attachActivity(activity: Activity) {
    // Changes only the activity used by later loads; an advert instance already created keeps the
    // activity it was built with.
    hostActivity = activity
  }
}
