/*
 * Holds the access point name prefixes used in scanning. The general prefix starts as "AICAM" and
 * can be replaced; the car prefix is always "Dashcam". Both are also offered with a trailing
 * underscore.
 */
package com.brirolin.module.core.wifi.scan

internal object ApScanConfiguration {

    private const val defaultNamePrefix = "AICAM"
    private const val carNamePrefix = "Dashcam"

    /**
     * This is process-wide state, and it stays "AICAM" until configure is called.
     */
    private var namePrefix: String = defaultNamePrefix

    /**
     * 配置AP前缀
     * @param prefix 前缀
     */
    fun configure(prefix: String) {
        namePrefix = prefix
    }

    /**
     * @return namePrefix + "_"
     */
    fun apNamePrefixEndsWithUnderLine(): String {
        // For example, after configure("CAM") this returns "CAM_".
        return "${apNamePrefix()}_"
    }

    fun apNamePrefix(): String {
        return namePrefix
    }

    fun apCarNamePrefixEndsWithUnderLine(): String {
        return "${apCarNamePrefix()}_"
    }

    fun apCarNamePrefix(): String {
        return carNamePrefix
    }
}
