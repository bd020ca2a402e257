/*
 * Turns a device-list HttpResponse into one Resp: success with the single device it holds, or an
 * error carrying the server's code and message.
 */
package com.brirolin.module.camera.query

import androidx.core.util.Consumer
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp

class DeviceResponseConsumer(
  private val consumer: Consumer<Resp<Device>>,
) : io.reactivex.functions.Consumer<Any> {

  override fun accept(response: Any) {
    response as HttpResponse
    if (response.isSuccess) {
      val resp: CoreDevicePaginationResp? = response.parse(CoreDevicePaginationResp::class.java)
      // Only a list of exactly one device counts as success; a list of 0 or 2 devices makes takeIf
      // return null.
      val success = resp?.devices?.takeIf { it.size == 1 }?.get(0)?.let {
        consumer.accept(Resp.success(it))
      }
      // let returns Unit after calling accept, so success is null only when no single device was
      // found.
      if (success == null) {
        consumer.accept(Resp.error(-1, "failed to parse resp"))
      }
    } else {
      // A missing code is reported as -1 and a missing message as empty text.
      consumer.accept(Resp.error(response.code ?: -1, response.message ?: ""))
    }
  }
}
