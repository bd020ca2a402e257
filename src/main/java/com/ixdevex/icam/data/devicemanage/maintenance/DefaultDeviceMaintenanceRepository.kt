/*
 * Formats a device's SD card by delegating to the maintenance data source, converting a successful
 * result with toExternal and passing a failure through unchanged.
 */
package com.ixdevex.icam.data.devicemanage.maintenance

import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.devicemanage.maintenance.model.FormatSDDiskResult
import com.ixdevex.icam.data.devicemanage.maintenance.model.toExternal
import com.ixdevex.icam.data.devicemanage.maintenance.source.DeviceMaintenanceInstructDataSource
import javax.inject.Inject

internal class DefaultDeviceMaintenanceRepository @Inject constructor(
    val deviceMaintenanceInstructDataSource: DeviceMaintenanceInstructDataSource,
) : DeviceMaintenanceRepository {

    override suspend fun formatSDDisk(uuid: String): Result<FormatSDDiskResult> {
        // The when covers only Success and Failed, and the Failed branch returns the same
        // instance, keeping its contents as they are.
        return when (val result = deviceMaintenanceInstructDataSource.formatSDDisk(uuid)) {
            is Result.Success -> Result.Success(result.data.toExternal())
            is Result.Failed -> result
        }
    }
}
