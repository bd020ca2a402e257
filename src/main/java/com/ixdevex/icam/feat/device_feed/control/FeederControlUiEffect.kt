/*
 * One-shot events for the feeder control screen: show a toast, or navigate to the timing, records
 * or settings screen with the device.
 */
package com.ixdevex.icam.feat.device_feed.control

import com.ixdevex.icam.data.device_feed.model.FeedConfig
import com.tg.data.bean.DeviceItem

sealed class FeederControlUiEffect {
    class Toast(val msg: String) : FeederControlUiEffect()
    /**
     * Timing navigation also carries the current FeedConfig.
     */
    class NavTiming(val deviceItem: DeviceItem, val feedConfig: FeedConfig) :
        FeederControlUiEffect()

    class NavRecords(val deviceItem: DeviceItem) : FeederControlUiEffect()
    class NavSetting(val deviceItem: DeviceItem) : FeederControlUiEffect()
}
