/*
 * Binds a device from its scan result, device type and add type, and returns the bind result in a
 * Result.
 */
package com.ixdevex.icam.data.devicemanage.bind.source

import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.devicemanage.bind.model.DeviceBindResult

interface DeviceBindNetWorkDataSource {
    suspend fun bindDevice(scanResult: String, deviceType: String, addType: String): Result<DeviceBindResult>
}
