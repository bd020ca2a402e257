package com.brirolin.feature.binding.query

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Ret
import com.brirolin.module.add.bind.DeviceBinding
import com.tg.data.http.entity.BindDeviceBean

/**
 * Binds a device that is already online (4G, or found by its QR code) to the signed-in account,
 * answering a Ret on the main thread.
 */
object DeviceBindingDirectly {

    enum class BindingMode(val addType: String) {
        MODE_SCAN("scan"),
        MODE_LAN("lan")
    }

    /**
     * force, share, name and timezone are extras of the binding that every caller leaves unset;
     * the cloud call takes none of them.
     */
    @JvmStatic
    fun requireEx(
        uuid: String,
        mode: BindingMode,
        force: Boolean,
        share: Boolean,
        name: String,
        timezone: String,
        callback: Consumer<Ret>
    ) {
        DeviceBinding.create().request(uuid, mode.addType, object : DeviceBinding.Callback {
            override fun onSuccess(bean: BindDeviceBean?) {
                callback.accept(Ret.success())
            }

            override fun onError(code: Int, message: String?) {
                callback.accept(Ret.error(code, message ?: ""))
            }
        })
    }
}
