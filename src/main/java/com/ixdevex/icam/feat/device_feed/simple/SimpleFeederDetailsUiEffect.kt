/*
 * Closed set of one-shot effects: a toast text, or targets that carry the device item, plus its
 * feed config for timing.
 */
package com.ixdevex.icam.feat.device_feed.simple

import com.ixdevex.icam.data.device_feed.model.FeedConfig
import com.tg.data.bean.DeviceItem

sealed class SimpleFeederDetailsUiEffect {
    class Toast(val msg: String) : SimpleFeederDetailsUiEffect()
    class NavTiming(val deviceItem: DeviceItem, val feedConfig: FeedConfig) : SimpleFeederDetailsUiEffect()
    class NavRecords(val deviceItem: DeviceItem) : SimpleFeederDetailsUiEffect()
}
