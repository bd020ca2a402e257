/*
 * Finds a device on the LAN by serial number. require() starts a DeviceBindingSearchApLan scan and
 * a 20-second main-looper timeout, and each search result is checked for a UDPDevice whose sn
 * equals deviceId. A match yields a Device with uuid and p2pId, which becomes an RTC device
 * through LANSpecifyRtcDeviceConfigure.configureRtcDevice when an IP is present. If both p2pid and
 * ip are empty, an error is reported instead, and either way the search is then canceled. cancel()
 * stops both the timer and the searcher, and the canceled flag drops late results.
 */
package com.brirolin.core.device.facade.connect

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.util.Consumer
import com.welveto.custom.base.UDPDevice
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp
import com.brirolin.feature.binding.search.DeviceBindingSearchApLan
import com.tg.appcommon.android.TGLog

@Deprecated("should be integrated to LANSpecifyDeviceConfigure")
internal class LANAutoSearchDeviceConfigure(deviceId: String, consumer: Consumer<Resp<Device>>) : DeviceConfigure(deviceId, consumer) {

    private val timeoutHandler: Handler = Handler(Looper.getMainLooper())
    private val searcher: DeviceBindingSearchApLan

    init {
        searcher = DeviceBindingSearchApLan(GlobalApplicationContext.application()) { resp -> onSearchResult(this, deviceId, consumer, resp) }
    }

    override fun cancel() {
        super.cancel()
        TGLog.i(TAG, "[cancel] ")
        timeoutHandler.removeCallbacksAndMessages(null)
        searcher.stop()
    }

    fun createDevice(sn: String, p2pid: String): Device {
        val device = Device()
        device.uuid = sn
        device.p2pId = p2pid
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
         * The result list is searched for deviceId. Only a matching entry ends the search;
         * otherwise the search continues until the timeout.
         */
        private fun onSearchResult(config: LANAutoSearchDeviceConfigure, deviceId: String, consumer: Consumer<Resp<Device>>, resp: Resp<*>) {
            if (config.canceled) return
            TGLog.i(TAG, "[Lan-Resp] $resp")
            if (resp.success) {
                // A failed response, missing data or an empty list is ignored, and the search
                // keeps running until a match or the timeout.
                val size = (resp.data as List<*>?)?.size ?: 0
                if (size > 0) {
                    val list: List<*>? = resp.data as List<*>?
                    if (list != null) {
                        // The safe cast skips entries that are not UDPDevice; the first entry
                        // whose sn equals deviceId is used.
                        val udpDevice: UDPDevice? = list.firstOrNull { (it as? UDPDevice)?.sn == deviceId } as UDPDevice?
                        if (udpDevice != null && udpDevice.sn == deviceId) {
                            // The p2pid may be empty in the LAN search result.
                            if(TextUtils.isEmpty(udpDevice.p2pid) && TextUtils.isEmpty(udpDevice.ip)){
                                TGLog.i(TAG, "[Lan-Resp] p2pid is empty and ip is empty")
                                consumer.accept(Resp.error(-1, "p2pid is empty and ip is empty"))
                            } else {
                                if(TextUtils.isEmpty(udpDevice.p2pid)){
                                    // TextUtils.isEmpty is true for null too, so a null p2pid
                                    // becomes an empty string before createDevice.
                                    udpDevice.p2pid= ""
                                }

                                var device = config.createDevice(udpDevice.sn, udpDevice.p2pid)
                                if(!TextUtils.isEmpty(udpDevice.ip)){
                                    // With an IP, the Device gets the fixed RTC attributes, one
                                    // ICE server at that IP, and id 4.
                                    device = LANSpecifyRtcDeviceConfigure.configureRtcDevice(device,udpDevice.ip)
                                }

                                consumer.accept(Resp.success(device))
                            }
                            // Canceling after either outcome removes the pending timeout, so no
                            // second, error result follows.
                            config.cancel()
                        }
                    }
                }
            }
        }

        /**
         * Cancels before reporting, which stops the searcher so no match can be delivered after
         * the timeout error.
         */
        private fun onSearchTimeout(config: LANAutoSearchDeviceConfigure) {
            TGLog.i(TAG, "[require] timeout while search lan connect info")
            config.cancel()
            config.consumer.accept(Resp.error(-1, "timeout while search lan connect info"))
        }

    }
}
