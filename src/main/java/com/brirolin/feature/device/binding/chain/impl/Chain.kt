package com.brirolin.feature.device.binding.chain.impl

import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor

/**
 * The chain an interceptor of this package receives (nested interfaces of a supertype are not in
 * scope of its implementers in Kotlin).
 */
typealias Chain = DeviceBindingInterceptor.Chain
