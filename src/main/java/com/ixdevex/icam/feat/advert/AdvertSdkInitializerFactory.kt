/*
 * Maps a platform string to its ad SDK initializer, and provides a checker that lets one SDK
 * initialize only while the other's initSdk flag is false.
 */
package com.ixdevex.icam.feat.advert

import com.ixdevex.icam.feat.advert_beizi.BeiziAdvertInitializer
import com.ixdevex.icam.feat.advert_beizi.BeiziInitParameters
import com.ixdevex.icam.feat.advert_topon.TopOnAdvertInitializer
import com.ixdevex.icam.feat.advert_topon.TopOnInitParameters

object AdvertSdkInitializerFactory {

    /**
     * Only the exact strings "topon" and "beizi" match, so any other value yields null.
     */
    fun create(platform: String): AdvertInitializer? {
        return when (platform) {
            "topon" -> TopOnAdvertInitializer()
            "beizi" -> BeiziAdvertInitializer()
            else -> null
        }
    }

    // 检查SDK是否初始化：一个平台只在另一个平台未初始化时才初始化
    @JvmStatic
    val initChecker = object : AdInitChecker{
        // A null or unknown platform always returns true.
        override fun initAd(platform: String?): Boolean {
            return when (platform) {
                "topon" -> !BeiziInitParameters.initSdk
                "beizi" -> !TopOnInitParameters.initSdk
                else -> true
            }
        }
    }
}
