/*
 * Immutable ad SDK settings: the OAID permission flag and an optional test-mode flag defaulting to
 * false.
 */
package com.ixdevex.icam.feat.advert

data class AdvertSdkConfig(
    /**
     * 是否可以用 oaid 相关信息
     */
    val isCanUseOaid: Boolean, val testMode: Boolean? = false)
