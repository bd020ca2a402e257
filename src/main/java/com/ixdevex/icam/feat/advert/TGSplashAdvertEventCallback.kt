package com.ixdevex.icam.feat.advert

/**
 * 开屏广告事件回调
 */
interface TGSplashAdvertEventCallback : TGAdvertEventCallback {

    /**
     * 跳过广告
     */
    fun onSkipClicked()

    /**
     * 倒计时完成
     */
    fun onCountDownFinish()

    /**
     * 广告加载为空
     */
    fun onAdEmpty()
}
