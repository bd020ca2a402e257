/*
 * Ad display modes with integer codes; fromValue maps a code back, returning null when no mode
 * matches.
 */
package com.ixdevex.icam.feat.advert

enum class AdShowMode(val value: Int) {

    AD_MODE_BIG(1),//prefer big 视频
    AD_MODE_SMALL(2),//小图
    POSITION_ERROR(0);//error

    companion object {
        fun fromValue(value: Int): AdShowMode? {
            return values().find { it.value == value }
        }
    }
}
