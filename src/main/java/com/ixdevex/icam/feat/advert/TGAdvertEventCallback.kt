package com.ixdevex.icam.feat.advert

/**
 * 广告事件回调
 */
interface TGAdvertEventCallback {

    /**
     * 广告是否超时
     *
     * @return 是否超时
     */
    fun isLoadAdTimeOut(): Boolean = false

    /**
     * 广告点击
     */
    fun onAdClicked()

    /**
     * 广告打开成功
     */
    fun onAdShown()

    /**
     * 广告关闭或消失
     */
    fun onAdClosed(reason: String? = null)

    /**
     * 广告加载成功
     */
    fun onAdLoaded(isMissesBiddingInterstitial: Boolean? = false)

    /**
     * 广告加载失败
     *
     * @param errorCode 错误码
     * @param message   失败原因
     */
    fun onAdLoadFail(errorCode: String, message: String)
}
