/*
 * Runs the AP search step of the device binding chain by launching the AP search route with the
 * current chain params and handling its result. On RESULT_OK, any returned extras are merged into
 * the shared params before proceed. On any other code, the chain terminates without merging.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.tg.appcommon.android.TGLog

class DeviceBindingApSearchInterceptor : DeviceBindingInterceptor {
    override fun intercept(chain: DeviceBindingInterceptor.Chain) {
        TGLog.i(TAG, "[intercept] ap search")

        Router.from(chain.context())
            .to("router://brirolin-ai/binding/search/ap")
            .param(chain.params())
            .result { ret ->
                if (ret.resultCode == Activity.RESULT_OK) {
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
        const val TAG = "_DeviceBinding__DeviceBindingApSearchInterceptor_"

        const val DEVICE_UUID_KEY = "device_uuid"
    }
}
