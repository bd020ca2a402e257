/*
 * Turns any Rx error into Resp.error with code -1 and the throwable's message, using empty text
 * when the message is null.
 */
package com.brirolin.module.camera.query

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp

class DeviceErrorConsumer(
  private val consumer: Consumer<Resp<Device>>
) : io.reactivex.functions.Consumer<Throwable> {

  override fun accept(throwable: Throwable) {
    consumer.accept(Resp.error(-1, throwable.message ?: ""))
  }
}
