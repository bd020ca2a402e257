/*
 * Chooses LockBellVideoChatActivity as the video-chat screen for lock-bell devices.
 */
package com.tg.app.activity.device.doorlock

import com.brirolin.feature.video.call.dispatch.DistributionMatchRule
import com.tg.data.bean.DeviceItem
import com.tg.data.helper.DeviceTypeHelper

class LockBellMatchRule : DistributionMatchRule {
    override fun match(deviceItem: DeviceItem): Class<*>? {
        if (DeviceTypeHelper.isLockBell(deviceItem.device_type)) {
            return LockBellVideoChatActivity::class.java
        }

        // Any other device type gets no match from this rule.
        return null
    }
}
