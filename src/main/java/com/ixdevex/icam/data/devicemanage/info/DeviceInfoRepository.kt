package com.ixdevex.icam.data.devicemanage.info

import com.brirolin.core.sim.Operator
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.devicemanage.info.model.BatteryStatusInfo
import com.ixdevex.icam.data.devicemanage.info.model.DeviceSDInfo
import com.ixdevex.icam.data.devicemanage.info.model.DeviceSignalLevel
import kotlinx.coroutines.flow.Flow

/** Battery, SIM operator, SD card and signal of a device. */
interface DeviceInfoRepository {
    suspend fun getBatteryInfo(uuid: String): Result<BatteryStatusInfo>
    suspend fun getCardProvider(uuid: String): Result<Operator?>
    suspend fun getDeviceSDInfo(uuid: String): Result<DeviceSDInfo>
    suspend fun getDeviceSignalLevel(uuid: String): Result<DeviceSignalLevel>

    /** The signal level, read again [delayMillis] after each successful read. */
    fun getDeviceSignalLevelFlow(uuid: String, delayMillis: Long): Flow<DeviceSignalLevel>
}
