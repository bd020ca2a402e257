/*
 * One-off effects for the 4G activation screen: go to an already-bound device, report an illegal
 * UUID, open naming with the bind result, or show an add failure.
 */
package com.tg.app.activity.device.add.activate4g

import com.ixdevex.icam.data.devicemanage.bind.model.DeviceBindResult

sealed class Activate4gDeviceUiEffect {

    data class NavBeenBound(
        val deviceUUID: String
    ) : Activate4gDeviceUiEffect()

    object ILLEGAL_UUID : Activate4gDeviceUiEffect()

    data class NavDeviceSetName(
        val deviceUUID: String,
        val bindResult: DeviceBindResult
    ) : Activate4gDeviceUiEffect()

    data class NavAddedFailure(
        val deviceUUID: String,
        val deviceType: String
    ) : Activate4gDeviceUiEffect()

}
