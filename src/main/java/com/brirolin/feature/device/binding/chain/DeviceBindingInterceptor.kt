package com.brirolin.feature.device.binding.chain

import android.content.Context
import android.os.Bundle

/**
 * One step of adding a device: it opens its page and, by its outcome, moves the chain on or ends it.
 */
interface DeviceBindingInterceptor {

    fun intercept(chain: Chain)

    interface Chain {
        fun context(): Context

        fun params(): Bundle

        fun proceed(params: Bundle)

        fun terminate(params: Bundle)
    }
}
