/*
 * Launches the QR code display page with the chain's params and passes the page's outcome to a
 * listener holding this chain, so intercept itself never proceeds or terminates.
 */
package com.brirolin.feature.device.binding.chain.impl

import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.tg.appcommon.android.TGLog

/**
 * Shows the QR code with the selected Wi-Fi for the camera to scan.
 */
class DeviceBindingQrcodeDisplayInterceptor : DeviceBindingInterceptor {
    override fun intercept(chain: DeviceBindingInterceptor.Chain) {
        // The params Bundle is logged whole, so every value carried down the chain reaches the
        // log.
        TGLog.i(TAG, "[intercept] ${chain.params()}")
        Router.from(chain.context())
            .to("router://brirolin-ai/binding/qrcode/display")
            .param(chain.params())
            .result(DeviceBindingQrcodeDisplayResultListener(chain))
            .launch()
    }

    companion object {
        const val TAG = "_DeviceBinding__DeviceBindingQrcodeDisplayInterceptor_"
    }
}
