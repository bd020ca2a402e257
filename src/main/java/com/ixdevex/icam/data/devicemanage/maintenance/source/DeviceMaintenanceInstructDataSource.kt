/*
 * Sends the format command to a device and returns the raw reply model, which toExternal converts
 * for callers.
 */
package com.ixdevex.icam.data.devicemanage.maintenance.source

import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.devicemanage.maintenance.model.InstructFormatSDDiskResult

/** Internal, as its instruct model is. */
internal interface DeviceMaintenanceInstructDataSource {
    suspend fun formatSDDisk(deviceId: String): Result<InstructFormatSDDiskResult>
}
