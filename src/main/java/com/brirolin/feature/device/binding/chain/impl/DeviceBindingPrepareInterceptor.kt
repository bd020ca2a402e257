package com.brirolin.feature.device.binding.chain.impl

import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.tg.appcommon.android.TGLog

/**
 * Opens the preparation page (power on and reset the device) before the search or configure steps.
 */
class DeviceBindingPrepareInterceptor : DeviceBindingInterceptor {
    override fun intercept(chain: DeviceBindingInterceptor.Chain) {
        TGLog.i(TAG, "[intercept] ${chain.params()}")
        Router.from(chain.context())
            .to("router://brirolin-ai/binding/prepare")
            .param(chain.params())
            .result(DeviceBindingPrepareResultListener(chain))
            .launch()
    }

    companion object {
        const val TAG = "_DeviceBinding__DeviceBindingPrepareInterceptor_"
    }
}
