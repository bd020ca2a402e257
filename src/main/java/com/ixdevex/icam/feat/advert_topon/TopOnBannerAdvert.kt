/*
 * Shows a TopOn banner in a container. loadAdvert tears down any earlier banner, builds a fresh
 * ATBannerView and starts its load, and the SDK listener then places the view and forwards load,
 * show, click and close events to callBack. isReady records whether a loaded banner is on hand,
 * and closeAdvert removes and destroys the view. isNoFillAdErrorCode lets the base class tell an
 * empty fill from a real failure.
 */
package com.ixdevex.icam.feat.advert_topon

import android.app.Activity
import android.view.ViewGroup
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.ixdevex.icam.feat.advert.TGBannerAdvert
import com.brirolin.base.toolkit.StringUtils
import com.tg.appcommon.android.TGLog

class TopOnBannerAdvert(
    activity: Activity,
    container: ViewGroup? = null,
    adId: String = "",
    size: Int? = 0
) : TGBannerAdvert(activity, container, adId, null, size) {

    private val config: TopOnConfig = TopOnConfig()

    private var bannerView: ATBannerView? = null

    override fun loadAdvert(
        width: Int,
        height: Int,
        activity: Activity?,
        container: ViewGroup?,
        adLoadTimeout: Int?
    ) {
        // A null argument keeps the container or activity held from construction or from an
        // earlier call.
        if (container != null) this.container = container
        if (activity != null) {
            this.activity = activity
        }
        // An empty adId falls back to the configured banner id.
        if (StringUtils.isEmpty(adId)) {
            adId = this.config.bannerId
        }
        TGLog.i(logTag, "TopOn横幅广告 adId = $adId, container = ${this.container}, callBack = $callBack")
        // Removes and destroys the previous banner first, so repeated loads don't stack views in
        // the container.
        closeAdvert()
        val view = ATBannerView(this.activity)
        view.setPlacementId(adId)
        view.setBannerAdListener(object : ATBannerListener {
            override fun onBannerLoaded() {
                TGLog.i(logTag, "onBannerLoaded")
                isReady = true
                // Reads the container field when the load finishes; if it is null, the banner
                // loads but is never added to a view.
                this@TopOnBannerAdvert.container?.let {
                    // Empties the container so the banner is its only child.
                    it.removeAllViews()
                    it.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                }
                callBack?.onAdLoaded(false)
            }

            override fun onBannerFailed(error: AdError?) {
                TGLog.i(logTag, "onBannerFailed code = ${error?.code}, msg = ${error?.desc}")
                isReady = false
                // A missing error reports code "0" and an empty message.
                callBack?.onAdLoadFail(error?.code ?: "0", error?.desc ?: "")
            }

            override fun onBannerClicked(info: ATAdInfo?) {
                callBack?.onAdClicked()
            }

            override fun onBannerShow(info: ATAdInfo?) {
                callBack?.onAdShown()
            }

            override fun onBannerClose(info: ATAdInfo?) {
                isReady = false
                callBack?.onAdClosed(info?.networkName)
            }

            // Auto-refresh results are ignored, so isReady and callBack stay as the first load
            // left them.
            override fun onBannerAutoRefreshed(info: ATAdInfo?) {}

            override fun onBannerAutoRefreshFail(error: AdError?) {}
        })
        // Kept so that closeAdvert can later find, detach and destroy this view.
        bannerView = view
        view.loadAd()
    }

    override fun isAdReady(): Boolean {
        return isReady
    }

    override fun closeAdvert() {
        bannerView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        bannerView = null
        isReady = false
    }

    /**
     * Only these codes count as "no fill". Any other code is a real load failure.
     */
    override fun isNoFillAdErrorCode(code: String): Boolean {
        return StringUtils.equals(code, "1004")
                || StringUtils.equals(code, "20001")
                || StringUtils.equals(code, "200000")
                || StringUtils.equals(code, "4001")
    }

    companion object {
        private const val logTag = "TGAdvertLog_TopOnBannerAdvert"
    }
}
