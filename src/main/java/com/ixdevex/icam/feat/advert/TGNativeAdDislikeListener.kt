/*
 * Close callback for a self-rendered ad, tagged with its uuid.
 */
package com.ixdevex.icam.feat.advert

abstract class TGNativeAdDislikeListener(var uuid: String) {
    /**
     * 用户关闭自渲染广告的回调
     */
    abstract fun onAdCloseButtonClick(uuid: String)
}
