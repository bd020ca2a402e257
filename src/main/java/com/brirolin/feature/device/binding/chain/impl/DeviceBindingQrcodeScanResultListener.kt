/*
 * Result callback for the QR code scan step, invoked with the ActivityResult of that screen.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.ActivityResult
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor

/**
 * 扫描二维码获取结果后的监听
 */
internal class DeviceBindingQrcodeScanResultListener(
    private val chain: DeviceBindingInterceptor.Chain
) :
    (ActivityResult) -> Unit {
    override fun invoke(ret: ActivityResult) {
        if (ret.resultCode == Activity.RESULT_OK) {
            // Scan output in extras is copied into the shared params before proceed. Without
            // extras, the chain still proceeds.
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
