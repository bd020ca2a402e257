/*
 * State shared by the Beizi initializer and adverts. appId, appKey and initSdk are plain in-memory
 * fields, while individuationEnabled is delegated to MMKVDelegates with a default of true.
 */
package com.ixdevex.icam.feat.advert_beizi

import com.tg.ad.core.common.mmkv.MMKVDelegates

object BeiziInitParameters {

    private const val MMKV_FILE_NAME = "ihome_iot_advert_config"

    @JvmStatic
    var appId: String? = ""

    @JvmStatic
    var appKey: String? = ""

    @JvmStatic
    var initSdk = false

    @JvmStatic
    var individuationEnabled by MMKVDelegates(
        "ad_individuation_enable",
        true,
        MMKV_FILE_NAME
    )

}
