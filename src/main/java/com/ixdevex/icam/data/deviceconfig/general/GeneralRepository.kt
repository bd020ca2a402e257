/*
 * Every call takes the device id and returns a Result. The laser has a read and a write, while
 * tease has only a write that takes an Int type.
 */
package com.ixdevex.icam.data.deviceconfig.general

import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.general.model.NetworkLaserConfig

/** Commands of the feeder's toys: laser and tease. */
interface GeneralRepository {
    suspend fun getLaserConfig(deviceId: String): Result<NetworkLaserConfig>
    /**
     * Setters return Result<Any>, not the Result<*> used elsewhere.
     */
    suspend fun setLaserConfig(deviceId: String, laserOn: Boolean): Result<Any>
    suspend fun setTeasePetConfig(deviceId: String, type: Int): Result<Any>
    suspend fun getLastCallEvent(deviceId: String): Result<Any>
}
