package com.ixdevex.icam.data.devicemanage.bind.source

import com.ixdevex.icam.core.remote.Response
import com.ixdevex.icam.data.devicemanage.bind.model.DeviceBindResult
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Binds a scanned device to the signed-in account.
 */
interface DeviceBindApi {
    /** Body: uuid, scan_result ("uuid&type"), add_type, tz. */
    @POST("app/device/bind")
    suspend fun bindDevice(@Body params: Map<String, @JvmSuppressWildcards Any?>): Response<DeviceBindResult>
}
