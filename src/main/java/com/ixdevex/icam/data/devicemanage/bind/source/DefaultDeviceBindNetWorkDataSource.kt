/*
 * Binds a scanned device through a lazily created Retrofit API, sending one bind request per UUID
 * found in the scan string. Each request carries that UUID, the UUID joined with the device type,
 * the add type and the shared time zone. The first UUID's successful result is preferred; the
 * second's is returned only when the first fails and the second succeeds.
 */
package com.ixdevex.icam.data.devicemanage.bind.source

import com.ixdevex.icam.core.remote.Response
import com.ixdevex.icam.core.remote.network.BrirolinRetrofit
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.devicemanage.bind.model.DeviceBindResult
import com.brirolin.base.toolkit.StringUtils
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.TimeZoneBean
import javax.inject.Inject
import retrofit2.Retrofit

class DefaultDeviceBindNetWorkDataSource @Inject constructor(
    @BrirolinRetrofit val retrofit: Retrofit
) : DeviceBindNetWorkDataSource {

    /**
     * Built on first use, so the service proxy is created only when a bind actually runs.
     */
    private val deviceBindApi by lazy {
        retrofit.create(DeviceBindApi::class.java)
    }


    // Binds the first UUID, and the second one too when the scan result holds two.
    override suspend fun bindDevice(
        scanResult: String,
        deviceType: String,
        addType: String
    ): Result<DeviceBindResult> {

        // scanResult: "firstUUID&secondUUID"
        val uuids = if (!StringUtils.isEmpty(scanResult) && scanResult.contains("&")) {
            scanResult.split("&")
        } else null
        // Example: "A&B" gives first "A" and second "B"; "A&" splits into ["A", ""], giving first
        // "A" and an empty second; "A" alone stays whole with an empty second. Pieces past the
        // second are ignored.
        val firstUUID = if ((uuids?.size ?: 0) >= 2) uuids!![0] else scanResult
        val secondUUID = if ((uuids?.size ?: 0) >= 2) uuids!![1] else ""


        // Read once so both requests report the same time zone.
        val tz = TimeZoneBean.getTimeZone()
        val response = deviceBindApi.bindDevice(
            mapOf(
                "uuid" to firstUUID,
                "scan_result" to "$firstUUID&$deviceType",
                "add_type" to addType,
                "tz" to tz
            )
        )
        TGLog.i(TAG, "firstUUID: $firstUUID, deviceType: $deviceType")

        // An empty second UUID, as in "A&", skips the second request entirely.
        if (!StringUtils.isEmpty(scanResult) && scanResult.contains("&")
            && !StringUtils.isEmpty(secondUUID)) {
            val secondResponse = deviceBindApi.bindDevice(
                mapOf(
                    "uuid" to secondUUID,
                    "scan_result" to "$secondUUID&$deviceType",
                    "add_type" to addType,
                    "tz" to tz
                )
            )
            TGLog.i(TAG, "secondUUID: $secondUUID, deviceType: $deviceType")

            // If both succeed, this branch is not taken and the first result wins below.
            if (secondResponse.isSuccessful && !response.isSuccessful) {
                secondResponse.data.uuid = secondUUID
                return Result.Success(secondResponse.data)
            }
        }



        return if (response.isSuccessful) {
            response.data.uuid = firstUUID
            Result.Success(response.data)
        } else {
            // The failure carries the first response's code and message, even when the second
            // request also failed.
            Result.Failed(response.code, response.msg)
        }
    }

    companion object {
        private const val TAG = "DeviceProgressFragment"
    }
}
