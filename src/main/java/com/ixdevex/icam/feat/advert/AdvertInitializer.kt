/*
 * Contract for initializing an advert SDK from a context, config, ad id, optional key and checker.
 */
package com.ixdevex.icam.feat.advert

import android.content.Context

interface AdvertInitializer {

    fun init(context: Context, config: AdvertSdkConfig, adId: String, adKey: String? = "", checker: AdInitChecker? = null)
}
