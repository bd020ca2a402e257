/*
 * Chooses among a list of child splash ads and presents them to the caller as a single splash ad.
 * Each call picks a child with nextAdvert, which walks the list round-robin and points the child's
 * callback at one shared callback. That callback passes events on to the caller's callBack, but on
 * a no-fill failure or an empty result it may load the backup child instead. Before loading,
 * loadAdvert checks the global and per-adId ad switches and a minimum interval between cold-mode
 * shows. The time of the last cold-mode show is stored per adId when a cold-mode child reports
 * that it was shown.
 */
package com.tg.icam.core.feat.advert

import android.app.Activity
import android.view.ViewGroup
import com.ixdevex.icam.feat.advert.TGSplashAdvert
import com.ixdevex.icam.feat.advert.TGSplashAdvertEventCallback
import com.tg.ad.core.common.mmkv.MMKVDelegates
import com.tg.appcommon.android.TGLog

class AdvertSplashDispatcher(
    activity: Activity,
    container: ViewGroup? = null,
    coldMode: Boolean = false,
    adId: String,
    callBack: TGSplashAdvertEventCallback,
    timeoutMs: Int? = 0
) : TGSplashAdvert(activity, container, coldMode, adId, callBack, timeoutMs, false) {

    companion object {
        const val TAG = "TGAdvertLog_AdvertSplashDispatcher"
    }

    /**
     * current request type
     */
    var requestType: Int = 0

    /**
     * current request code
     */
    var requestCode: Int = 0

    /**
     * current ad
     */
    private var currentSplashAdvert: TGSplashAdvert? = null

    /**
     * Position of the child that nextAdvert returns next; nextAdvert takes it modulo the list size
     * before use, so it may equal the size after a call.
     */
    private var currentIndex: Int = 0

    /**
     * Child ads that nextAdvert rotates through; when the list is empty, nextAdvert returns null
     * and loadAdvert reports -5 once the switch and interval checks pass.
     */
    private val executors: MutableList<TGSplashAdvert> = ArrayList()

    /**
     * Built once, so every child chosen by nextAdvert reports into the same callback instance.
     */
    private val eventCallbackLazy = lazy {
        object : TGSplashAdvertEventCallback {
            override fun onAdLoadFail(code: String, msg: String) {
                // The backup fallback only runs when there are exactly two children; with any
                // other count the failure goes to the caller unchanged.
                if (executors.size != 2) {
                    callBack.onAdLoadFail(code, msg)
                    return
                }
                TGLog.i(TAG, "onAdLoadFail currentTGSplashAdvert = $currentSplashAdvert code = $code msg = $msg")
                currentSplashAdvert?.closeAdvert()
                // only a no-fill error of a non-backup ad falls through to the backup ad
                if (currentSplashAdvert?.isBackupAd()==true
                    || currentSplashAdvert?.isNoFillAdErrorCode(code) == false
                ) {
                    callBack.onAdLoadFail(code, msg)
                    return
                }
                var tgSplashAdvert = nextAdvert()
                // skip not backup if current SplashAdvert is not backup
                tgSplashAdvert = if (currentSplashAdvert != null && currentSplashAdvert?.isBackupAd()!=true) nextAdvert() else tgSplashAdvert
                TGLog.i(TAG,"onAdLoadFail currentTGSplashAdvert = $tgSplashAdvert index = $currentIndex")
                if (tgSplashAdvert != null && tgSplashAdvert.isBackupAd()==true) {
                    // The backup loads with no activity and no timeout, into the container saved
                    // by the last loadAdvert, using that call's request type and code.
                    tgSplashAdvert.loadAdvert(requestType, requestCode, null, this@AdvertSplashDispatcher.container, null)
                } else {
                    callBack.onAdLoadFail(code, msg)
                }
            }

            override fun onAdLoaded(preLoad: Boolean?) {
                TGLog.i(TAG,"AdvertEventCallback preLoad = $preLoad")
                callBack.onAdLoaded(preLoad)
            }

            override fun onAdShown() {
                TGLog.i(TAG,"AdvertEventCallback = onAdShown")
                // Only cold-mode shows start the interval that isWithinShowInterval checks.
                if (currentSplashAdvert != null && currentSplashAdvert?.coldMode==true) {
                    storeNextSplashAdvertShownTime(System.currentTimeMillis())
                    TGLog.i(TAG,"AdvertEventCallback true")
                }
                callBack.onAdShown()
            }

            override fun isLoadAdTimeOut(): Boolean {
                return callBack.isLoadAdTimeOut()
            }

            override fun onAdEmpty() {
                currentSplashAdvert?.closeAdvert()
                // an empty backup ad ends the rotation
                if (currentSplashAdvert?.isBackupAd() == true) {
                    callBack.onAdEmpty()
                    return
                }
                var tgSplashAdvert = nextAdvert()
                // skip the next ad if it is not a backup ad
                tgSplashAdvert = if (tgSplashAdvert != null && tgSplashAdvert.isBackupAd()!=true) nextAdvert() else tgSplashAdvert
                if (tgSplashAdvert != null && tgSplashAdvert.isBackupAd()==true) {
                    tgSplashAdvert.loadAdvert(requestType, requestCode, null, this@AdvertSplashDispatcher.container, null)
                } else {
                    callBack.onAdEmpty()
                }
            }

            override fun onAdClicked() {
                callBack.onAdClicked()
            }

            override fun onAdClosed(adProvider: String?) {
                callBack.onAdClosed(adProvider)
            }

            override fun onCountDownFinish() {
                callBack.onCountDownFinish()
            }

            override fun onSkipClicked() {
                callBack.onSkipClicked()
            }

        }
    }

    override fun isAdReady(): Boolean {
        // Falling back to nextAdvert advances currentIndex and rebinds the chosen child's
        // callback. showAdvert, isWithinShowInterval and isAdvertEnabled do the same, so whichever
        // of these runs first with no child selected picks executors[0].
        val tgAdvert = currentSplashAdvert ?: nextAdvert()
        return tgAdvert != null && tgAdvert.isAdReady()
    }

    /**
     * The dispatcher itself treats no code as a no-fill error.
     */
    override fun isNoFillAdErrorCode(code: String): Boolean {
        return false
    }

    override fun loadAdvert(
        requestType: Int,
        requestCode: Int,
        activity: Activity?,
        viewGroup: ViewGroup?,
        timeoutMs: Int?
    ) {
        TGLog.i(TAG, "loadAdvert splashAdvert start $currentSplashAdvert size = ${executors.size}")
        // Each failing check has already reported its own error code (-3 or -4) to callBack before
        // this returns.
        if (!isAdvertEnabled()) {
            return
        }
        if (isAdvertRestricted()) {
            return
        }

        // Kept so that onAdLoadFail and onAdEmpty can load a backup child with the same values.
        this.requestType = requestType
        this.requestCode = requestCode

        if (viewGroup != null) {
            if (executors.size > 0) {
                // When a container is given and the child is already ready, it is shown at once
                // instead of being loaded again.
                if (isAdReady()) {
                    TGLog.i("TGAdvertLog", "广告开始展示 currentTGSplashAdvert = $currentSplashAdvert container = $viewGroup")
                    callBack?.onAdLoaded()
                    showAdvert(viewGroup)
                    return
                }
                // Otherwise the dispatcher restarts from the first child without advancing the
                // index, so a later nextAdvert returns that same child first; the fallback code
                // skips past it.
                currentIndex = 0
                currentSplashAdvert = executors[currentIndex]
                currentSplashAdvert?.callBack = getSplashEventCallback()
            }
        }
        container = viewGroup
        val splashAdvert = currentSplashAdvert ?: nextAdvert()

        TGLog.i(TAG, "loadAdvert splashAdvert = $splashAdvert container = $viewGroup")
        if (splashAdvert != null) {
            splashAdvert.loadAdvert(requestType, requestCode, activity, viewGroup, timeoutMs)
        } else {
            callBack?.onAdLoadFail("-5", "Advert no platform")
        }
    }

    override fun showAdvert(viewGroup: ViewGroup) {
        val splashAdvert = currentSplashAdvert ?: nextAdvert()
        splashAdvert?.showAdvert(viewGroup)
    }


    private fun isAdvertRestricted(): Boolean {
        if (isWithinShowInterval()) {
            callBack?.onAdLoadFail("-4", "Advertising is restricted")
            return true
        }
        return false
    }

    private fun isWithinShowInterval(): Boolean {
        val splashAdvert = currentSplashAdvert ?: nextAdvert()
        if (splashAdvert != null && splashAdvert.coldMode==true) {
            // cold start
            val showInterval: Int = AdGlobalConfig.getInstance().getShowInterval(adId)
            // The difference is in milliseconds. Example: with an interval of 30000 and a show
            // stored 10000 ms ago, 10000 < 30000, so loading is refused; the default stored time
            // of 0 lets the first load through.
            return System.currentTimeMillis() - nextSplashAdvertShownTime < showInterval
        }
        return false
    }

    private fun isAdvertEnabled(): Boolean {
        if (!AdvertManager.advertEnable) {
            callBack?.onAdLoadFail("-3", "Advert unenabled")
            return false
        }
        // The chosen child is only logged, but the call still selects a child as a side effect.
        val currentAd = currentSplashAdvert ?: nextAdvert()
        val enabled: Boolean = AdGlobalConfig.getInstance().isAdSwitch(adId)
        TGLog.i(TAG, "enabled= $enabled currentAd= $currentAd")
        if (enabled) {
            return true
        }
        callBack?.onAdLoadFail("-3", "Advert config unenabled")
        return false
    }

    fun nextAdvert(): TGSplashAdvert? {
        if (executors.isEmpty()) {
            return null
        }
        // Example: with 2 children and an index of 2, the index wraps to 0, executors[0] is
        // returned and the index becomes 1.
        currentIndex %= executors.size
        currentSplashAdvert = executors[currentIndex++]
        currentSplashAdvert?.callBack = getSplashEventCallback()
        return currentSplashAdvert
    }

    override fun closeAdvert() {
        currentSplashAdvert?.closeAdvert()
    }

    /**
     * Returns the backing list itself, so changes made through it change what nextAdvert rotates
     * through.
     */
    fun getExecutors(): MutableList<TGSplashAdvert> {
        return executors
    }

    /**
     * Time of the last cold-mode show in milliseconds, stored through MMKVDelegates under a key
     * that includes adId; it stays 0 until a cold-mode child is shown.
     */
    private var nextSplashAdvertShownTime by MMKVDelegates(
        key = "next_splash_advert_loaded_time_$adId",
        defaultValue = 0L,
        file = "advert_splash_dispatcher"
    )

    fun storeNextSplashAdvertShownTime(time:Long){
        nextSplashAdvertShownTime = time
    }

    fun loadNextSplashAdvertShownTime():Long{
       return nextSplashAdvertShownTime
    }

    protected fun getSplashEventCallback():TGSplashAdvertEventCallback{
        return eventCallbackLazy.value
    }

}
