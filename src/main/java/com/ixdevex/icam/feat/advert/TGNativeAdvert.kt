/*
 * Native ad base that adds an optional event callback and a getter for the current ad data, which
 * may be null.
 */
package com.ixdevex.icam.feat.advert

import android.app.Activity
import android.view.ViewGroup

abstract class TGNativeAdvert(
    override var activity: Activity? = null,
    override var container: ViewGroup? = null,
    override var adId: String = "",
    open var callBack: TGAdvertEventCallback? = null,
    override var adLoadTimeoutMs: Int? = 0
) : TGAdvert(activity, container, adId, adLoadTimeoutMs) {

    /**
     * 获取当前广告数据
     */
    abstract fun getNativeAd(): TGNativeAdBean?
}
