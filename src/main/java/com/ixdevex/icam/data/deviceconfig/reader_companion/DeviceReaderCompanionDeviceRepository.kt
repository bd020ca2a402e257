/*
 * Reads and writes the reader companion's posture-detection settings by sending get and set
 * commands to a device through DeviceClient and wrapping each reply in a Result. Both calls hold
 * the companion-level Mutex for the whole round trip, so at most one of these requests is in
 * flight at a time across all instances. The get path decodes the reply's bytes with
 * NetworkBadPostureConfig.fromByteArray, and the set path encodes with toByteArray.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion

import com.ixdevex.icam.core.remote.instruct.DeviceClient
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.NetworkBadPostureConfig
import com.tg.appcommon.android.TGLog
import javax.inject.Inject
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DeviceReaderCompanionDeviceRepository @Inject constructor(
    private val deviceClient: DeviceClient
) : ReaderCompanionDeviceRepository {

    override suspend fun getPostureDetectConfig(uuid: String): Result<NetworkBadPostureConfig> {
        return requestMutex.withLock {
            val response =
                deviceClient.get(uuid, TCMD_GET_SIT_POSTURE)

            if (response.isSuccessful) {
                try {
                    // If the payload is not a ByteArray, the ClassCastException is caught below.
                    // Any parse error from fromByteArray is caught too, and both become Failed
                    // with the device's code and either the exception message or the fixed
                    // fallback text.
                    val bytes = response.data as ByteArray
                    Result.Success(NetworkBadPostureConfig.fromByteArray(bytes))
                } catch (e: Exception) {
                    Result.Failed(response.code, e.message ?: "发送数据异常")
                }
            } else {
                Result.Failed(response.code, response.msg)
            }
        }
    }

    override suspend fun setPostureDetectConfig(
        uuid: String,
        postureConfig: NetworkBadPostureConfig
    ): Result<*> {
        return requestMutex.withLock {
            val dataBytes = postureConfig.toByteArray()
            val response = deviceClient.post(
                uuid,
                TCMD_SET_SIT_POSTURE,
                dataBytes
            )
            if (response.isSuccessful) {
                // Success holds whatever raw payload the device returned; callers get it untyped
                // through Result<*>.
                Result.Success(response.data)
            } else {
                // Only the set path logs failures; the get path returns them silently.
                TGLog.e("setPostureDetectConfig", "setPostureDetectConfigError: ${response.code} ${response.msg}")
                Result.Failed(response.code, response.msg)
            }
        }
    }

    companion object {
        const val TCMD_SET_SIT_POSTURE = 0x9010
        const val TCMD_GET_SIT_POSTURE = 0x9012

        // Shared by all instances so device requests never overlap
        private val requestMutex = Mutex()
    }
}
