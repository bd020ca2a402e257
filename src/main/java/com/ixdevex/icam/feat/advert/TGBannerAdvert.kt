/*
 * Banner ad base that requires a non-null Activity, adds an optional event callback, and leaves
 * isReady at its false default.
 */
package com.ixdevex.icam.feat.advert

import android.app.Activity
import android.view.ViewGroup

abstract class TGBannerAdvert(
    override var activity: Activity,
    override var container: ViewGroup? = null,
    override var adId: String = "",
    open var callBack: TGAdvertEventCallback? = null,
    override var adLoadTimeoutMs: Int? = 0
) : TGAdvert(activity, container, adId, adLoadTimeoutMs)
