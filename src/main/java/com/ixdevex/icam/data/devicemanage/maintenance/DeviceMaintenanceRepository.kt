/*
 * Formats the storage of the device with this uuid and returns the outcome in a Result.
 */
package com.ixdevex.icam.data.devicemanage.maintenance

import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.devicemanage.maintenance.model.FormatSDDiskResult

/** Upkeep of the device's storage. */
interface DeviceMaintenanceRepository {
    suspend fun formatSDDisk(uuid: String): Result<FormatSDDiskResult>
}
