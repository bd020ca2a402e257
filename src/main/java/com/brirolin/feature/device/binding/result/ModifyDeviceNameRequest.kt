package com.brirolin.feature.device.binding.result

/**
 * Body of the rename call (/device/alter): the device's uuid and its new name.
 */
class ModifyDeviceNameRequest {
    var uuid: String = ""
    var name: String = ""
}
