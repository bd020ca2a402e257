/*
 * As a fun interface, it can be given as a lambda; the message may be null.
 */
package com.ixdevex.icam.feat.advert

/**
 * 广告同意流程出错的回调
 */
fun interface AdErrorListener {
    fun onAdError(errorCode: Int, message: String?)
}
