/*
 * Reads and writes a device's sit-remind configuration through DeviceClient command codes,
 * converting between NetWorkEnterSitConfig and raw bytes. Both calls take the same lock, so at
 * most one get or set runs at a time. Each call maps the device response to a Result.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion

import com.ixdevex.icam.core.remote.instruct.DeviceClient
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.NetWorkEnterSitConfig
import com.tg.appcommon.android.TGLog
import javax.inject.Inject
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DefaultEnterSitRepository @Inject constructor(
    private val deviceClient: DeviceClient
) : EnterSitRepositroy {

    companion object {
        const val TCMD_GET_SIT_REMIND = 36886
        const val TCMD_SET_SIT_REMIND = 36884
        /**
         * Kept in the companion object, so every instance shares it and requests for different
         * uuids are serialized as well.
         */
        private val mutex = Mutex()
    }

    override suspend fun getEnterSitConfig(uuid: String): Result<NetWorkEnterSitConfig> {
        mutex.withLock {
            val response = deviceClient.get(uuid, TCMD_GET_SIT_REMIND)
            if (response.isSuccessful) {
                // A payload that is not a ByteArray, or that fromByteArray rejects, lands in the
                // catch and is reported as Failed with the response's own code.
                return try {
                    Result.Success(
                        NetWorkEnterSitConfig.fromByteArray(byteArray = (response.data) as ByteArray)
                    )
                } catch (e: Exception) {
                    Result.Failed(response.code, e.message ?: "发送数据异常")
                }
            } else {
                return Result.Failed(response.code, response.msg)
            }
        }
    }

    override suspend fun setEnterSitConfig(
        uuid: String,
        config: NetWorkEnterSitConfig
    ): Result<*> {
        mutex.withLock {
            val response = deviceClient.post(uuid, TCMD_SET_SIT_REMIND, config.toByteArray())

            return if (response.isSuccessful) {
                // The payload is passed on unparsed.
                Result.Success(response.data)
            } else {
                TGLog.e("setEnterSitConfig", "setEnterSitConfigError: ${response.code} ${response.msg}")
                Result.Failed(response.code, response.msg)
            }
        }
    }
}
