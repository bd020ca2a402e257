package com.brirolin.feature.binding.search

import com.brirolin.module.core.wifi.scan.ApScanConfiguration

/**
 * Default rule for the hotspots of devices: the SSID starts with the AP name prefix and "_".
 */
class DefaultWiFiMatchingRule : MatchingRule {
    override fun match(name: String?): Boolean =
        name?.startsWith(ApScanConfiguration.apNamePrefixEndsWithUnderLine()) ?: false
}
