/*
 * Holds the splash ad load timeout of 6,000 ms, six seconds.
 */
package com.ixdevex.icam.feat.advert

class ColdLoadTimeoutConfig {

    companion object {
        /**
         * 开屏广告超时时间（毫秒）.
         */
        const val LOAD_TIMEOUT: Int = 6_000
    }
}
