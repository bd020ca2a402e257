/*
 * Wraps one native advert, created lazily for a fixed id, and relays its events to the callback
 * installed by the latest loadAdvert or setAdvertEventCallback. loadAdvert clears adLoaded, the
 * advert's onAdLoaded sets it, and showNativeAd renders only while it is true, so rendering has to
 * follow a finished load. An express ad renders into the container by itself. Any other ad first
 * has its content bound into a self-drawn view. The companion stores a removal time per id in
 * preferences and allows the item again once the configured interval has passed.
 */
package com.tg.message.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import com.anythink.nativead.api.ATNativePrepareExInfo
import com.blankj.utilcode.util.ScreenUtils
import com.ixdevex.icam.feat.advert.AdShowMode
import com.ixdevex.icam.feat.advert.TGAdvertEventCallback
import com.ixdevex.icam.feat.advert.TGNativeAdBean
import com.ixdevex.icam.feat.advert_topon.MediationNativeAdUtil
import com.ixdevex.icam.feat.advert_topon.TopOnNative
import com.ixdevex.icam.feat.advert_topon.view.TGNativeView
import com.brirolin.base.toolkit.DimenUtil
import com.brirolin.base.toolkit.PreferenceUtil
import com.brirolin.base.toolkit.visible
import com.tg.appcommon.android.TGApplicationBase
import com.tg.appcommon.android.TGLog
import com.tg.appcommon.event.AdType
import com.tg.icam.core.feat.advert.AdGlobalConfig
import com.tg.icam.core.feat.advert.TGAdvertManager
import java.util.concurrent.ConcurrentHashMap

@SuppressLint("CustomSplashScreen")
class NativeAdHelper(private var nativeId: String = "b67a5d56474fcb") {

    private var activity: Activity? = null
    /**
     * onPause and onResume forward lifecycle calls to these beans. Iterating a ConcurrentHashMap
     * does not throw if entries change meanwhile.
     */
    var nativeAds = ConcurrentHashMap<String, TGNativeAdBean>()
    /**
     * Built on first access with the activity stored at that moment. Later changes through
     * attachActivity or loadAdvert do not rebuild it.
     */
    private val nativeAdvert by lazy {
        TGAdvertManager.createNativeAdvert(activity, nativeId, object : TGAdvertEventCallback {
            override fun onAdLoaded(preLoad: Boolean?) {
                TGLog.i(TAG, "onAdLoaded preLoad:$preLoad")
                // Marks the ad as ready for showNativeAd. The callback receives the isPreLoad
                // value stored by the latest loadAdvert.
                adLoaded = true
                eventCallback?.onAdLoaded(isPreLoad)
            }

            override fun onAdLoadFail(code: String, msg: String) {
                TGLog.i(TAG, "NativeAdHelper onAdLoadFail 广告加载失败:code = $code,msg = $msg")
                eventCallback?.onAdLoadFail(code, msg)
            }

            override fun onAdClicked() {
                TGLog.i(TAG, "NativeAdHelper 进入广告")
                eventCallback?.onAdClicked()
            }

            override fun onAdShown() {
                TGLog.i(TAG, "NativeAdHelper onAdShown")
                eventCallback?.onAdShown()
            }

            override fun isLoadAdTimeOut(): Boolean {
                // With no callback installed, a load is never reported as timed out.
                return eventCallback?.isLoadAdTimeOut() ?: false
            }

            override fun onAdClosed(adId: String?) {
                TGLog.i(TAG, "NativeAdHelper 广告关闭 ${System.currentTimeMillis()}")
                eventCallback?.onAdClosed()
            }
        })
    }

    var adLoaded = false
    private var eventCallback: TGAdvertEventCallback? = null
    var isPreLoad = false

    fun closeAdvert() {
        TGLog.i(TAG, "closeAdvert NativeAdHelper")
        nativeAdvert?.closeAdvert()
    }

    fun loadAdvert(
        activity: Activity?,
        callback: TGAdvertEventCallback?,
        dpValue: Float,
        isPreLoad: Boolean
    ) {

        TGLog.i(TAG, "loadAdvert NativeAdHelper start activity = $activity, nativeId = $nativeId")

        // State is stored before nativeAdvert is first touched, so on the first call the lazy
        // advert is created with this activity.
        this.activity = activity
        eventCallback = callback
        this.isPreLoad = isPreLoad
        TGLog.i(TAG, "nativeAdvert = $nativeAdvert")
        // Cleared before each load so that showNativeAd ignores the ad until the new load
        // succeeds.
        adLoaded = false
        // Screen width minus 20 dp, for example 1080 - 60 = 1020 px at density 3.0. The height is
        // dpValue converted the same way.
        val preferredWidth = ScreenUtils.getScreenWidth() - DimenUtil.dp2px(TGApplicationBase.getApplication(), 20F)
        nativeAdvert.loadAdvert(preferredWidth, DimenUtil.dp2px(TGApplicationBase.getApplication(), dpValue), activity, null, 0)
        TGLog.i(TAG, "loadAdvert nativeAdvert end")
    }

    fun onPause() {
        for (bean in nativeAds.values) {
            bean.onPause()
            TGLog.i(TAG, "Ad View onPause:$bean")
        }
    }

    fun onResume() {
        for (bean in nativeAds.values) {
            bean.onResume()
            TGLog.i(TAG, "Ad View onResume:$bean")
        }
    }

    fun showNativeAd(
        context: Context,
        bean: TGNativeAdBean?,
        atNativeView: TGNativeView,
        selfView: View,
        width: Int,
        height: Int,
        adShowMode: AdShowMode,
        type: AdType
    ) {
        // Does nothing until onAdLoaded has fired since the last loadAdvert.
        if (adLoaded) {
            atNativeView.removeAllViews()

            // Filled only by the self-render binding. For express ads it stays empty.
            val info = ATNativePrepareExInfo()
            // A bean passed in explicitly takes precedence over the advert's current ad.
            val nativeAd = bean ?: nativeAdvert.getNativeAd()
            if (nativeAd == null) {
                TGLog.i(TAG, "showNativeAd nativeAdvert is null")
                return
            }
            // Render failures are printed and the ad is not prepared, resumed or shown.
            try {
                val nativeExpressAd = nativeAd.isNativeExpress
                if (nativeExpressAd) {
                    TGLog.i(TAG, "showNativeAd isNativeExpress")
                    nativeAd.renderAdContainer(atNativeView, null)
                } else {
                    TGLog.i(TAG, "showNativeAd isNativeExpress false")
                    // Binds the ad's content into selfView at the requested size before selfView
                    // is placed in the container.
                    MediationNativeAdUtil.nativeAdBindSelfRenderView(
                        context, nativeAd, selfView, width, height, adShowMode, info
                    )
                    nativeAd.renderAdContainer(atNativeView, selfView)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }

            if (nativeAd is TopOnNative) {
                (nativeAd as TopOnNative).setATNativePrepareInfo(info)
            }
            nativeAd!!.prepare(atNativeView)
            nativeAd.onResume()
            atNativeView.visible()
        }
    }


    fun attachActivity(activity: Activity) {
        this.activity = activity
    }


    /**
     * Reads the advert's ad on every access, and the first access also creates the lazy advert.
     */
    val nativeAd: TGNativeAdBean?
        get() = nativeAdvert?.getNativeAd()

    fun setAdvertEventCallback(advertEventCallback: TGAdvertEventCallback) {
        eventCallback = advertEventCallback
    }

    companion object {
        private const val SHOW_TIME_PREFIX = "global_native_ad_show_time"
        const val TAG = "TGAdvertLog_NativeAdHelper"

        @JvmStatic
        fun saveRemoveItemTime(context: Context, nativeId: String) {
            val time = System.currentTimeMillis()
            PreferenceUtil.setLong(context, SHOW_TIME_PREFIX + nativeId, time)
        }

        /***
         * 距上次移除的时间达到展示间隔后才可再次显示
         */
        @JvmStatic
        fun showAdItemFromInterval(context: Context, nativeId: String): Boolean {
            val beforeTime = PreferenceUtil.getLong(context, SHOW_TIME_PREFIX + nativeId)
            if (beforeTime == 0L) {
                //无记录可以显示
                return true
            }
            val afterTime = System.currentTimeMillis()
            val interval = AdGlobalConfig.getInstance().getShowInterval(nativeId)
            // The interval is compared directly with a difference of millisecond timestamps. For
            // example, a removal 1000 ms ago with an interval of 5000 gives false, and the result
            // becomes true once the difference reaches 5000.
            return afterTime - beforeTime >= interval
        }
    }

}
