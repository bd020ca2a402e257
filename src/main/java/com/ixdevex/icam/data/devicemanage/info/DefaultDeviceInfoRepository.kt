/*
 * Adapts device-info queries into the app's Result and Flow types. Battery, SD-card and signal
 * queries go to the injected instruct data source: successes are mapped through toExternal, and
 * failures are returned unchanged. The SIM operator instead comes from the SimCardQuery callback
 * API, which is bridged into a suspend call. The signal-level flow polls the same data source
 * repeatedly on the IO dispatcher.
 */
package com.ixdevex.icam.data.devicemanage.info

import com.ixdevex.icam.core.common.di.Dispatcher
import com.ixdevex.icam.core.common.di.DispatchersName
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.devicemanage.info.model.BatteryStatusInfo
import com.ixdevex.icam.data.devicemanage.info.model.DeviceSDInfo
import com.ixdevex.icam.data.devicemanage.info.model.DeviceSignalLevel
import com.ixdevex.icam.data.devicemanage.info.model.toExternal
import com.ixdevex.icam.data.devicemanage.info.source.DeviceInfoInstructDataSource
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.sim.Operator
import com.brirolin.core.sim.SimCardQuery
import com.brirolin.core.sim.SimData

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class DefaultDeviceInfoRepository @Inject constructor(
    @Dispatcher(DispatchersName.IO) private val ioDispatcher: CoroutineDispatcher,
    private val deviceInfoInstructDataSource: DeviceInfoInstructDataSource
) : DeviceInfoRepository {

    override suspend fun getBatteryInfo(uuid: String): Result<BatteryStatusInfo> {
        return when (val result = deviceInfoInstructDataSource.getBatteryInfo(uuid)) {
            is Result.Failed -> {
                result
            }

            is Result.Success -> {
                Result.Success(result.data.toExternal())
            }
        }
    }

    override suspend fun getCardProvider(uuid: String): Result<Operator?> {
        // Suspends until SimCardQuery invokes its callback, then resumes with that response, so
        // callers get the operator as a plain return value.
        val resp = suspendCoroutine<Resp<SimData>> {
            SimCardQuery.require(uuid) { resp ->
                it.resume(resp)
            }
        }
        if (resp.success) {
            // A successful response can still yield a null operator when its data is null.
            return Result.Success(resp.data?.operator)
        } else {
            // Missing error fields are defaulted so that Failed always gets a non-null code and
            // message; a null code becomes 0.
            return Result.Failed(resp.code ?: 0, resp.message ?: "")
        }
    }

    override suspend fun getDeviceSDInfo(uuid: String): Result<DeviceSDInfo> {
        return when (val result = deviceInfoInstructDataSource.getDeviceSDInfo(uuid)) {
            is Result.Failed -> {
                result
            }

            is Result.Success -> {
                Result.Success(result.data.toExternal())
            }
        }
    }

    override suspend fun getDeviceSignalLevel(uuid: String): Result<DeviceSignalLevel> {
        return when (val result = deviceInfoInstructDataSource.getDeviceSignalLevel(uuid)) {
            is Result.Failed -> {
                result
            }

            is Result.Success -> {
                Result.Success(result.data.toExternal())
            }
        }
    }

    override fun getDeviceSignalLevelFlow(uuid: String,delayMillis:Long): Flow<DeviceSignalLevel> {
        return flow {
            // The loop never ends by itself; it stops only when the collector cancels, which the
            // cancellable delay supports.
            while (true) {
                val deviceSignalLevel =
                    deviceInfoInstructDataSource.getDeviceSignalLevel(uuid)
                // Failed reads emit nothing, so collectors only ever see successfully mapped
                // signal levels.
                if (deviceSignalLevel is Result.Success) {
                    emit(deviceSignalLevel.data.toExternal())
                    delay(delayMillis)
                }
            }
        }.flowOn(ioDispatcher)
    }
}
