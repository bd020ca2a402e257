package com.ixdevex.icam.feat.advert

import android.content.Context

interface AdvertInitializer {

    /**
     * channel defaults to "" and checker to null; both may also be passed explicitly as null.
     */
    fun init(context: Context, config: AdvertSdkConfig, appId: String, channel: String? = "", checker: AdInitChecker? = null)
}
