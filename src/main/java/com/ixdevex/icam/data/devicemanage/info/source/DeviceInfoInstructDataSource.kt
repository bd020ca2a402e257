/*
 * Reads battery, signal and storage state from a device by uuid. It returns the raw instruct
 * models, which the toExternal mapping functions turn into the models callers use.
 */
package com.ixdevex.icam.data.devicemanage.info.source

import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.devicemanage.info.model.InstructBatteryStatusInfo
import com.ixdevex.icam.data.devicemanage.info.model.InstructDeviceSDInfo
import com.ixdevex.icam.data.devicemanage.info.model.InstructDeviceSignalLevel

interface DeviceInfoInstructDataSource {
    suspend fun getBatteryInfo(uuid: String): Result<InstructBatteryStatusInfo>
    suspend fun getDeviceSignalLevel(uuid: String): Result<InstructDeviceSignalLevel>
    suspend fun getDeviceSDInfo(uuid: String): Result<InstructDeviceSDInfo>
}
