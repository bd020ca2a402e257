/*
 * Runs one step of the device binding chain: it launches the AP configure route with the chain
 * params and waits for its result. RESULT_OK continues the chain, and any other result code ends
 * it with terminate.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.base.toolkit.background
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.tg.appcommon.android.TGLog

class DeviceBindingApConfigureInterceptor : DeviceBindingInterceptor {
    override fun intercept(chain: DeviceBindingInterceptor.Chain) {
        background {
            TGLog.i(TAG, "[intercept] ${chain.params()}")
        }

        Router.from(chain.context())
            .to("router://brirolin-ai/binding/network/configure/ap")
            .param(chain.params())
            .result { ret ->
                if (ret.resultCode == Activity.RESULT_OK) {
                    // If data or extras are missing, the merge is skipped and the chain proceeds
                    // with unchanged params. Returned keys overwrite same-named keys, so later
                    // steps see the new values.
                    ret.data?.extras?.apply {
                        chain.params().putAll(this)
                    }
                    chain.proceed(chain.params())
                } else {
                    chain.terminate(chain.params())
                }
            }
            .launch()
    }

    companion object {
        const val TAG = "_DeviceBinding__DeviceBindingApNetworkConfigureInterceptor"
    }
}
