/*
 * Deprecated helpers that load devices from the backend's device-list endpoint. queryPage and both
 * querySingle variants post through Http with page, limit, name_filter and uuid parameters, do the
 * request on the io scheduler and deliver on the main thread. queryDevicePagination instead builds
 * a parameter map for CoreBackendService and forwards that call's result to its own emitter.
 */
package com.brirolin.module.camera.query

import android.text.TextUtils
import androidx.core.util.Consumer
import com.google.gson.JsonObject
import com.brirolin.core.backend.service.api.CoreBackendService
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.backend.service.response.RxResponse
import com.brirolin.core.backend.service.response.RxResponseTransform
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

@Deprecated("")
object DeviceCoreQuery {

  @Deprecated("")
  fun queryPage(
    page: Int = 1,
    limit: Int = 100,
    nameFilter: String? = "",
  ): Observable<List<Device>> = Http.create().path("/app/v1/device/list")
    .param("page", page)
    .param("limit", limit)
    .param("name_filter", nameFilter ?: "")
    .param("uuid", "")
    .post()
    .map { response: HttpResponse ->
      response.parse(CoreDevicePaginationResp::class.java)?.devices ?: emptyList()
    }
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())

  @Suppress("DEPRECATION")
  @Deprecated("")
  fun querySingle(
    uuid: String,
    consumer: Consumer<Resp<Device>>
  ) {
    Http.create().path("/app/v1/device/list")
      .param("page", 1)
      .param("limit", 100)
      .param("name_filter", "")
      .param("uuid", uuid)
      .post()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(DeviceResponseConsumer(consumer), DeviceErrorConsumer(consumer))
  }

  @Suppress("DEPRECATION")
  @Deprecated("")
  fun queryDevicePagination(
    page: Int = 1,
    limit: Int = 100,
    nameFilter: String? = null,
    uuid: String? = null
  ): Observable<RxResponse<JsonObject?>> {
    return Observable.create { emitter: ObservableEmitter<RxResponse<JsonObject?>> ->
      if (emitter.isDisposed) {
        return@create
      }
      val head: MutableMap<String, String> = HashMap()
      head["page"] = page.toString()
      head["limit"] = limit.toString()
      // Unlike queryPage, a null or empty filter is left out of the map instead of being sent as
      // an empty value; the !! cannot fail because TextUtils.isEmpty is true for null.
      if (!TextUtils.isEmpty(nameFilter)) {
        head["name_filter"] = nameFilter!!
      }
      if (!TextUtils.isEmpty(uuid)) {
        head["uuid"] = uuid!!
      }
      // RxResponseTransform passes the service result on to this emitter, and no subscribeOn or
      // observeOn is applied in this method.
      CoreBackendService.api().getDeviceBasicList(head)
        .subscribe(RxResponseTransform(emitter))
    }
  }

  @Deprecated("")
  fun querySingle(uuid: String): Observable<Device> = Http.create().path("/app/v1/device/list")
    .param("page", 1)
    .param("limit", 100)
    .param("name_filter", "")
    .param("uuid", uuid)
    .post()
    .map { response: HttpResponse ->
      response.parse(CoreDevicePaginationResp::class.java)?.devices?.firstOrNull()
        ?: throw NoSuchElementException()
    }
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())

}
