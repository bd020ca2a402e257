/*
 * Keyed by uuid; reads and writes share NetworkBadPostureConfig, so a config that was read can be
 * changed and sent back.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion

import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.NetworkBadPostureConfig

/** Sitting-posture detection of a study lamp, on the device. */
interface ReaderCompanionDeviceRepository {
    suspend fun getPostureDetectConfig(uuid: String): Result<NetworkBadPostureConfig>
    /**
     * The setter reports only success or failure.
     */
    suspend fun setPostureDetectConfig(uuid: String, postureConfig: NetworkBadPostureConfig): Result<*>
}
