/*
 * Interstitial ad base that adds an optional event callback and a show step taking the Activity
 * that presents the ad; isReady keeps the base default of false.
 */
package com.ixdevex.icam.feat.advert

import android.app.Activity
import android.view.ViewGroup

abstract class TGInterstitialAdvert(
    override var activity: Activity? = null,
    override var container: ViewGroup? = null,
    override var adId: String = "",
    open var callBack: TGAdvertEventCallback? = null,
    override var adLoadTimeoutMs: Int? = 0
) : TGAdvert(activity, container, adId, adLoadTimeoutMs) {


    /**
     * @param activity  弹出广告页的activity
     * @param container 广告容器（广告SDK最终是添加在该容器上）
     */
    abstract fun showAdvert(activity: Activity, container: ViewGroup? = null)

}
