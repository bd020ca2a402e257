/*
 * Result callback for the QR code display step. RESULT_OK merges returned extras into the shared
 * params and proceeds, and any other code terminates the chain.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.ActivityResult
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor

/**
 * 二维码配网结果的监听
 */
internal class DeviceBindingQrcodeDisplayResultListener(
    private val chain: DeviceBindingInterceptor.Chain
) : (ActivityResult) -> Unit {
    override fun invoke(ret: ActivityResult) {
        if (ret.resultCode == Activity.RESULT_OK) {
            // Null data or extras skips only the merge.
            ret.data?.extras?.apply {
                chain.params().putAll(this)
            }
            chain.proceed(chain.params())
        } else {
            chain.terminate(chain.params())
        }
    }
}
