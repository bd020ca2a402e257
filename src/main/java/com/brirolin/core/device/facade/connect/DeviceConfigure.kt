package com.brirolin.core.device.facade.connect

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp

/**
 * Finds what connecting to a device needs (the platform, or a search on the local network) and
 * hands the device to consumer. Once cancelled it delivers nothing; require() starts it again.
 */
internal abstract class DeviceConfigure(val deviceId: String, val consumer: Consumer<Resp<Device>>) {

    @Volatile
    var canceled = false

    open fun require() {
        canceled = false
    }

    open fun cancel() {
        canceled = true
    }
}
