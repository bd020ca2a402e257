package com.brirolin.feature.video.call.dispatch

import com.tg.data.bean.DeviceItem

/**
 * Picks the call screen for a kind of device; null leaves the device to the next rule.
 */
interface DistributionMatchRule {
    fun match(deviceItem: DeviceItem): Class<*>?
}
