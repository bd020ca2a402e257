package com.ixdevex.icam.data.devicemanage.maintenance.source

import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.devicemanage.maintenance.model.InstructFormatSDDiskResult

interface DeviceMaintenanceInstructDataSource {
    // internal: the instruct model is internal to this module
    internal suspend fun formatSDDisk(deviceId: String): Result<InstructFormatSDDiskResult>
}
