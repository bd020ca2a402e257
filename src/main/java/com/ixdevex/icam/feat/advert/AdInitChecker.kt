/*
 * Contract for starting an ad SDK with an optional key, reporting success.
 */
package com.ixdevex.icam.feat.advert

interface AdInitChecker {

    fun initAd(key: String? = ""): Boolean
}
