/*
 * Lets callback-style callers read a device's battery, SD card and signal data by uuid: each
 * method starts a coroutine on the injected scope, calls the repository there and hands its
 * nullable result to the callback.
 */
package com.ixdevex.icam.data.devicemanage.info

import com.ixdevex.icam.core.common.di.AppScope
import com.ixdevex.icam.core.common.di.DispatchersName
import com.ixdevex.icam.data.common.result.ResultCallback
import com.ixdevex.icam.data.devicemanage.info.model.BatteryStatusInfo
import com.ixdevex.icam.data.devicemanage.info.model.DeviceSDInfo
import com.ixdevex.icam.data.devicemanage.info.model.DeviceSignalLevel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DeviceInfoRepositoryBridge @Inject constructor(
    @AppScope(disName = DispatchersName.IO) private val scope: CoroutineScope,
    private val deviceInfoRepository: DeviceInfoRepository,
) {
    /**
     * The callback runs inside the launched coroutine, not on the calling thread; the returned Job
     * lets the caller cancel or wait on the request.
     */
    fun getBatteryInfo(uuid: String, resultCallback: ResultCallback<BatteryStatusInfo?>): Job = scope.launch {
        resultCallback.onResult(deviceInfoRepository.getBatteryInfo(uuid))
    }

    fun getDeviceSDInfo(uuid: String, resultCallback: ResultCallback<DeviceSDInfo?>): Job = scope.launch {
        resultCallback.onResult(deviceInfoRepository.getDeviceSDInfo(uuid))
    }

    fun getDeviceSignalLevel(uuid: String, resultCallback: ResultCallback<DeviceSignalLevel?>): Job = scope.launch {
        resultCallback.onResult(deviceInfoRepository.getDeviceSignalLevel(uuid))
    }
}
