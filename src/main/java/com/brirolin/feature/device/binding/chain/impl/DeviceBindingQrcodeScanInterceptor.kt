/*
 * Routes to the scan page with the chain's params unchanged, and the listener built on the chain
 * receives what the page returns.
 */
package com.brirolin.feature.device.binding.chain.impl

import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.tg.appcommon.android.TGLog

/**
 * Scans the QR code on the device.
 */
class DeviceBindingQrcodeScanInterceptor : DeviceBindingInterceptor {
    override fun intercept(chain: DeviceBindingInterceptor.Chain) {
        TGLog.i(TAG, "[intercept] ${chain.params()}")
        // Launching is the only work here: the call returns at once, and the chain is resumed or
        // ended later from the listener.
        Router.from(chain.context())
            .to("router://brirolin-ai/binding/qrcode/scan")
            .param(chain.params())
            .result(DeviceBindingQrcodeScanResultListener(chain))
            .launch()
    }

    companion object {
        const val TAG = "_DeviceBinding__DeviceBindingQrcodeScanInterceptor_"
    }
}
