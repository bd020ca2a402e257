/*
 * Native-ad container that adds only the code and XML-inflation constructors to the mediation's ad
 * view.
 */
package com.ixdevex.icam.feat.advert_topon.view

import android.content.Context
import android.util.AttributeSet
import com.anythink.nativead.api.ATNativeAdView

/**
 * desc: 原生广告的容器，聚合SDK在其中渲染广告
 */
class TGNativeView : ATNativeAdView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
