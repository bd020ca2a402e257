/*
 * Splash ad base with a required Activity, a fixed coldMode flag and a splash callback; it alone
 * passes isReady up to the base.
 */
package com.ixdevex.icam.feat.advert

import android.app.Activity
import android.view.ViewGroup

abstract class TGSplashAdvert(
    override var activity: Activity,
    override var container: ViewGroup? = null,
    val coldMode: Boolean = false,
    override var adId: String = "",
    open var callBack: TGSplashAdvertEventCallback? = null,
    override var adLoadTimeoutMs: Int? = 0,
    override var isReady: Boolean = false
) : TGAdvert(activity, container, adId, adLoadTimeoutMs, isReady) {

    /**
     * @param container 广告容器ViewGroup，广告SDK最终将广告View添加到该容器上
     */
    abstract fun showAdvert(container: ViewGroup)

    /**
     * Defaults to false unless a subclass overrides it.
     */
    open fun isBackupAd(): Boolean = false
}
