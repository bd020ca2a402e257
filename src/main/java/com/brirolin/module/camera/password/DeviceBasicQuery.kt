/*
 * Posts the device id to the password endpoint on an IO thread and maps the answer into an
 * RxResponse delivered on the main thread, with the parsed Device as its content on success.
 */
package com.brirolin.module.camera.password

import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.backend.service.response.RxResponse
import com.brirolin.core.data.structure.Device
import com.welveto.custom.config.ApiUrl
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Asks the cloud for a device's current connection password (after the device refused the one the
 * camera had). The answer's device carries it.
 */
object DeviceBasicQuery {

    @JvmStatic
    fun requestPassword(deviceId: Long): Observable<RxResponse<Device>> = Http.create()
        .path(ApiUrl.DEVICE_GET_PASSWORD)
        .param("device_id", deviceId.toString())
        .post()
        .map { response: HttpResponse ->
            val result = RxResponse<Device>()
            result.isSuccess = response.isSuccess
            if (response.isSuccess) {
                result.content = response.parse(Device::class.java)
            } else {
                // A failure without a code is reported as -1; on failure the content is not set,
                // and on success the error fields are not set.
                result.errorCode = response.code ?: -1
                result.errorMsg = response.message
            }
            result
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
