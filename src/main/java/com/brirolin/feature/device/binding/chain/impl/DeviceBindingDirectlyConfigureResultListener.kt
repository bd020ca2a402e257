/*
 * Result callback for a direct network-configure screen. It is passed where an (ActivityResult) ->
 * Unit is expected and steers the wrapped chain.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.ActivityResult
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor

/**
 * 直接配网结果的处理
 */
internal class DeviceBindingDirectlyConfigureResultListener(
    private val chain: DeviceBindingInterceptor.Chain
) : (ActivityResult) -> Unit {

    override fun invoke(ret: ActivityResult) {
        if (ret.resultCode == Activity.RESULT_OK) {
            // Returned extras join the shared params before proceeding, so the next interceptor
            // can read them.
            ret.data?.extras?.apply {
                chain.params().putAll(this)
            }
            chain.proceed(chain.params())
        } else {
            // 终止
            chain.terminate(chain.params())
        }
    }
}
