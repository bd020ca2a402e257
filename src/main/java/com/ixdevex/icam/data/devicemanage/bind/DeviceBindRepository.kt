package com.ixdevex.icam.data.devicemanage.bind

import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.devicemanage.bind.model.DeviceBindResult

/** Binds a 4G device to the account by its card (ICCID). */
interface DeviceBindRepository {
    suspend fun bindDevice(deviceIcc: String, authCode: String, authType: String): Result<DeviceBindResult>
}
