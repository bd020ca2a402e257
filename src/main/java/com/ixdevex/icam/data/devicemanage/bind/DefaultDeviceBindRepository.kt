/*
 * Implements the device-binding repository by delegating to a network data source injected through
 * the constructor.
 */
package com.ixdevex.icam.data.devicemanage.bind

import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.devicemanage.bind.model.DeviceBindResult
import com.ixdevex.icam.data.devicemanage.bind.source.DeviceBindNetWorkDataSource

import javax.inject.Inject

class DefaultDeviceBindRepository @Inject constructor(
    private val dataSource: DeviceBindNetWorkDataSource
) : DeviceBindRepository {

    /**
     * Passes all three arguments through unchanged, so any success or failure comes from the data
     * source's Result.
     */
    override suspend fun bindDevice(
        deviceIcc: String,
        authCode: String,
        authType: String
    ): Result<DeviceBindResult> =
        dataSource.bindDevice(deviceIcc, authCode, authType)
}
