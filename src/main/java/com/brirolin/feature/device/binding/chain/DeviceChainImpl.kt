/*
 * Runs interceptors one at a time: proceed hands the interceptor at index a new chain set to index
 * + 1, so each step advances the flow by calling proceed on it.
 */
package com.brirolin.feature.device.binding.chain

import android.content.Context
import android.os.Bundle

import com.tg.appcommon.android.TGLog

class DeviceChainImpl(
    private val appContext: Context,
    private val launchParams: Bundle,
    private val interceptors: List<DeviceBindingInterceptor>,
    private val index: Int = 0
) : DeviceBindingInterceptor.Chain {

    companion object {
        private const val TAG = "DeviceBindingInterceptorChain_"
    }

    override fun context(): Context {
        return appContext
    }

    override fun params(): Bundle {
        return launchParams
    }

    override fun proceed(params: Bundle) {
        TGLog.i(TAG, "[proceed] ")
        // Past the last entry, proceed just returns; with three interceptors, index 3 stops here.
        if (index >= interceptors.size) {
            TGLog.i(TAG, "[proceed] out of array range")
            return
        }
        // Later steps see, through params(), the bundle passed in here rather than the launch
        // bundle.
        val nextChain = DeviceChainImpl(appContext, params, interceptors, index + 1)
        val interceptor = interceptors[index]
        interceptor.intercept(nextChain)
        TGLog.i(TAG, "[proceed] interceptor= $interceptor")
    }

    override fun terminate(params: Bundle) {
        TGLog.i(TAG, "[terminate] $params")
    }
}
