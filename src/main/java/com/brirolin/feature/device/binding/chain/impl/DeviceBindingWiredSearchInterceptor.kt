/*
 * Opens the wired search page with the chain's params and hands its result to an object built on
 * the same chain, since intercept returns right after the launch.
 */
package com.brirolin.feature.device.binding.chain.impl

import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.tg.appcommon.android.TGLog

/**
 * Searches wired devices on the local network.
 */
class DeviceBindingWiredSearchInterceptor : DeviceBindingInterceptor {
    override fun intercept(chain: DeviceBindingInterceptor.Chain) {
        TGLog.i(TAG, "[intercept] ${chain.params()}")
        Router.from(chain.context())
            .to("router://brirolin-ai/binding/search/wired")
            .param(chain.params())
            .result(DeviceBindingWiredSearchResult(chain))
            .launch()
    }

    companion object {
        const val TAG = "_DeviceBinding__DeviceBindingWiredSearchInterceptor_"
    }
}
