/*
 * Launches the directly-configure page through the router with the chain's params as they stand,
 * and gives the page's outcome to a listener that holds this chain.
 */
package com.brirolin.feature.device.binding.chain.impl

import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.tg.appcommon.android.TGLog

/**
 * Binds a device already on the network by its uuid.
 */
class DeviceBindingDirectlyConfigureInterceptor : DeviceBindingInterceptor {
    /**
     * Returns as soon as the page is launched, so the chain moves on only from the result
     * listener.
     */
    override fun intercept(chain: DeviceBindingInterceptor.Chain) {
        TGLog.i(TAG, "[intercept] ${chain.params()}")
        Router.from(chain.context())
            .to("router://brirolin-ai/binding/network/configure/directly")
            .param(chain.params())
            .result(DeviceBindingDirectlyConfigureResultListener(chain))
            .launch()
    }

    companion object {
        const val TAG = "_DeviceBinding__DeviceBindingDirectlyConfigureInterceptor_"
    }
}
