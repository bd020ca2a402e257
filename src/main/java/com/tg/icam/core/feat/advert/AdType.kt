/*
 * Maps ad kinds to string codes; fromValue scans the constants in order and returns the first with
 * an equal code, or null if none matches.
 */
package com.tg.icam.core.feat.advert

/*
* 广告类型
* */
enum class AdType(val value: String) {
    SPLASH("splash"),
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    NATIVE("native"),
    ERROR("");

    companion object {
        fun fromValue(value: String): AdType? {
            AdType.values().forEach {
                if (it.value == value) {
                    return it
                }
            }
            return null

        }

    }


}
