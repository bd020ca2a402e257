package com.ixdevex.icam.feat.advert

import android.app.Activity
import android.view.ViewGroup

/**
 * 创建TG广告制造类，以更广泛的三方广告提供商
 */
abstract class TGAdvert(
    open val activity: Activity? = null,
    open var container: ViewGroup? = null,
    open var adId: String = "",
    open var adLoadTimeoutMs: Int? = 0,
    open var isReady: Boolean = false
) {

    /**
     * 广告加载
     */
    abstract fun loadAdvert(
        loadType: Int,
        timeoutMs: Int,
        activity: Activity? = null,
        container: ViewGroup? = null,
        adLoadTimeoutMs: Int? = 0,
    )

    /**
     * 释放广告
     */
    abstract fun closeAdvert()

    /**
     * 广告是否加载完成
     */
    abstract fun isAdReady(): Boolean

    /**
     * 是否为固定请求错误关键字
     *
     * @param errorCode 错误码
     * @return boolean
     */
    abstract fun isNoFillAdErrorCode(errorCode: String): Boolean


}
