/*
 * Result callback that proceeds the wrapped chain on RESULT_OK and terminates it otherwise. Unlike
 * the other listeners, it ignores any returned extras, so params reach the next step unchanged.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.ActivityResult
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor

/**
 * 准备结果监听
 */
internal class DeviceBindingPrepareResultListener(
    private val chain: DeviceBindingInterceptor.Chain
) : (ActivityResult) -> Unit {
    override fun invoke(ret: ActivityResult) {
        if (ret.resultCode == Activity.RESULT_OK) {
            chain.proceed(chain.params())
        } else {
            chain.terminate(chain.params())
        }
    }
}
