/*
 * Runs the reverse QR code configure step of the device binding chain by launching that route with
 * the chain params. RESULT_OK merges any returned extras into the shared params and proceeds. Any
 * other code terminates with the params unmerged.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor

class DeviceBindingReverseQrcodeConfigureInterceptor : DeviceBindingInterceptor {
    override fun intercept(chain: DeviceBindingInterceptor.Chain) {
        Router.from(chain.context())
            .to("router://brirolin-ai/binding/network/configure/reverse-qrcode")
            .param(chain.params())
            .result { ret ->
                if (ret.resultCode == Activity.RESULT_OK) {
                    // Keys already in params are replaced by returned keys of the same name.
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
