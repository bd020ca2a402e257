/*
 * Searches the LAN for the device whose sn equals deviceId and reports it as a Device. require()
 * posts a 20-second timeout on timeoutHandler and starts DeviceBindingSearchApLan, whose results
 * go to onSearchResult. The first matching UDPDevice is converted by the open constructDevice and
 * the search is then canceled. If nothing matches before the timeout, cancel() runs and error -1
 * is sent. timeoutHandler is visible to subclasses, so delayed work they post there is also
 * cleared by cancel().
 */
package com.brirolin.core.device.facade.connect

import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import com.welveto.custom.base.UDPDevice
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.LANReq
import com.brirolin.feature.binding.search.DeviceBindingSearchApLan
import com.tg.appcommon.android.TGLog

internal open class LANSpecifyDeviceConfigure(deviceId: String, req: LANReq?, consumer: Consumer<Resp<Device>>) : DeviceConfigure(deviceId, consumer) {

    val timeoutHandler: Handler = Handler(Looper.getMainLooper())
    private val searcher : DeviceBindingSearchApLan
    init {
        searcher = DeviceBindingSearchApLan(GlobalApplicationContext.application()) { resp -> onSearchResult(this, deviceId, consumer, resp) }
    }

    override fun cancel() {
        super.cancel()
        TGLog.i(TAG, "[cancel] ")
        timeoutHandler.removeCallbacksAndMessages(null)
        searcher.stop()
    }

    /**
     * Copies only sn and p2pid; subclasses override this to add connection details.
     */
    open fun constructDevice(udpDevice: UDPDevice): Device {
        val device = Device()

        device.uuid = udpDevice.sn
        device.p2pId = udpDevice.p2pid

        return device
    }

    override fun require() {
        super.require()
        TGLog.i(TAG, "[require] ")
        timeoutHandler.postDelayed({ onSearchTimeout(this) }, SEARCH_TIMEOUT_MS)
        searcher.start()
    }

    companion object {
        const val TAG = "DeviceFacade_LANDeviceConfigure_"

        private const val SEARCH_TIMEOUT_MS = 20 * 1000L

        /**
         * The search entries are checked against deviceId. Only a matching entry cancels the
         * search; otherwise the search continues until the timeout.
         */
        private fun onSearchResult(config: LANSpecifyDeviceConfigure, deviceId: String, consumer: Consumer<Resp<Device>>, resp: Resp<*>) {
            // Results arriving after cancel() are dropped, so nothing follows a delivered match or
            // timeout.
            if (config.canceled) return
            TGLog.i(TAG, "[Lan-Resp] $resp")
            if (resp.success) {
                val size = (resp.data as List<*>?)?.size ?: 0
                if (size > 0) {
                    val list: List<*>? = resp.data as List<*>?
                    if (list != null) {
                        // Non-UDPDevice entries are skipped by the safe cast; only an exact sn
                        // match ends the search.
                        val udpDevice: UDPDevice? = list.firstOrNull { (it as? UDPDevice)?.sn == deviceId } as UDPDevice?
                        if (udpDevice != null && udpDevice.sn == deviceId) {
                            consumer.accept(Resp.success(config.constructDevice(udpDevice)))
                            // Canceling removes the pending timeout, so the consumer gets only
                            // this success.
                            config.cancel()
                        }
                    }
                }
            }
        }

        private fun onSearchTimeout(config: LANSpecifyDeviceConfigure) {
            TGLog.i(TAG, "[require] timeout while search lan connect info")
            config.cancel()
            config.consumer.accept(Resp.error(-1, "timeout while search lan connect info"))
        }

    }
}
