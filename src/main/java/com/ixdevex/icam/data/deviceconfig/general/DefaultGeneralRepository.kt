/*
 * Sends laser and tease-pet commands to a device through DeviceClient and turns each response into
 * Result.Success or Result.Failed with the response code and message. Each request carries the
 * device id and a command code. Request bodies are the little-endian byte arrays built by the
 * model classes, and the laser reply is decoded with NetworkLaserConfig.fromByteArray. The laser
 * get and set calls share one Mutex held in the companion object, so they run one at a time across
 * every instance.
 */
package com.ixdevex.icam.data.deviceconfig.general

import com.ixdevex.icam.core.remote.instruct.DeviceClient
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.general.model.NetworkLaserConfig
import com.ixdevex.icam.data.deviceconfig.general.model.NetworkTeasePetConfig

import javax.inject.Inject

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DefaultGeneralRepository @Inject constructor(
    private val deviceClient: DeviceClient
) : GeneralRepository {


    companion object {
        // Shared by all instances so laser requests never overlap
        private val requestMutex = Mutex()
        const val TCI_CMD_SET_LASERLIGHT_STATUS = 0x9024
        const val TCI_CMD_GET_LASERLIGHT_STATUS = 0x9026
        const val TCI_CMD_SET_TEASIEPET_STATUS = 0x9028

    }

    override suspend fun getLaserConfig(deviceId: String): Result<NetworkLaserConfig> {
        // withLock releases the mutex on return or on a thrown exception, so a failed cast or
        // decode here does not block later laser calls.
        requestMutex.withLock {
            val response = deviceClient.get(
                uuid = deviceId,
                code = TCI_CMD_GET_LASERLIGHT_STATUS,
            )
            return if (response.isSuccessful) {
                // The cast throws if data is not a ByteArray, and decoding needs at least four
                // bytes.
                Result.Success(NetworkLaserConfig.fromByteArray(response.data as ByteArray))
            } else {
                Result.Failed(
                    code = response.code,
                    msg = response.msg
                )
            }
        }
    }

    override suspend fun setLaserConfig(deviceId: String, laserOn: Boolean): Result<Any> {
        requestMutex.withLock {
            // true becomes status 1 and false becomes 0, which matches laserOn being true only for
            // 1.
            val body = NetworkLaserConfig(
                status = if (laserOn) 1 else 0
            ).toByteArray()

            val response = deviceClient.post(
                uuid = deviceId,
                code = TCI_CMD_SET_LASERLIGHT_STATUS,
                data = body,
            )

            return if (response.isSuccessful) {
                // Success carries an empty string, so callers learn only that the device accepted
                // the command.
                Result.Success("")
            } else {
                Result.Failed(
                    code = response.code,
                    msg = response.msg
                )
            }
        }
    }

    override suspend fun setTeasePetConfig(deviceId: String, type: Int): Result<Any> {
        // This call is not guarded by requestMutex and passes an explicit timeMillis of 40000,
        // unlike the laser calls.
        val body = NetworkTeasePetConfig(type).toByteArray()

        val response = deviceClient.post(
            uuid = deviceId,
            code = TCI_CMD_SET_TEASIEPET_STATUS,
            data = body,
            timeMillis = 40000,
        )
        return if (response.isSuccessful) {
            Result.Success("")
        } else {
            Result.Failed(
                code = response.code,
                msg = response.msg
            )
        }
    }

    override suspend fun getLastCallEvent(deviceId: String): Result<Any> {
        return Result.FAILED
    }
}
