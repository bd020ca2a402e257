/*
 * Last binding step: it shows a result page picked from the binding code in params and never calls
 * proceed.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.brirolin.feature.device.binding.chain.DeviceChain
import com.tg.appcommon.android.TGLog

/**
 * 展示配网结果的拦截器
 */
class DeviceBindingResultInterceptor : DeviceBindingInterceptor {
    override fun intercept(chain: DeviceBindingInterceptor.Chain) {
        // 1: 成功, 3: 已被他人绑定, 其它: 失败 (默认 2)
        val bindingResult = chain.params().getInt(
            "param_device_binding_result",
            2
        )
        // Example: params with no result key give 2, which falls to else and opens the fail route,
        // as does any code other than 1 or 3.
        val routerPath = when (bindingResult) {
            1 -> {
                "router://brirolin-ai/binding/result/success"
            }

            3 -> {
                "router://brirolin-ai/binding/result/bound-by-other"
            }

            else -> {
                "router://brirolin-ai/binding/result/fail"
            }
        }
        TGLog.i(TAG, "[intercept] bindingResult = $bindingResult")
        Router.from(chain.context())
            .to(routerPath)
            .param(chain.params())
            .result { ret ->
                if (ret.resultCode == Activity.RESULT_OK) {
                    // After a RESULT_OK close of the success page, nothing further happens. For
                    // the bound-by-other or fail pages, DeviceChain.launch is called again with
                    // the same context and params.
                    if (bindingResult != 1) {
                        DeviceChain.launch(chain.context(), chain.params())
                    }
                } else {
                    // Any non-OK close of any result page ends the chain with its current params.
                    chain.terminate(chain.params())
                }
            }
            .launch()
    }

    companion object {
        const val TAG = "_DeviceBinding__DeviceBindingResultInterceptor_"
    }
}
