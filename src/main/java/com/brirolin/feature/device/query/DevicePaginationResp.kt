package com.brirolin.feature.device.query

import com.tg.data.bean.DeviceItem

/**
 * One page of the device list with each device's services and location merged in, and the total
 * number of devices of the account.
 */
class DevicePaginationResp {
    var total: Int = 0
    var devices: List<DeviceItem>? = null
}
