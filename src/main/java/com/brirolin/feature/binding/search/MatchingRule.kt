package com.brirolin.feature.binding.search

/**
 * Tells whether a searched name (Bluetooth name, Wi-Fi SSID) is one of the devices to bind.
 */
fun interface MatchingRule {
    fun match(name: String?): Boolean
}
