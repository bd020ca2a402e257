/*
 * Opens the unsupported result screen with the chain params, then ends the chain.
 */
package com.brirolin.feature.device.binding.chain.impl

import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor

class DeviceBindingUnsupportedInterceptor : DeviceBindingInterceptor {
	override fun intercept(chain: Chain) {
		Router.from(chain.context())
			.to("router://brirolin-ai/binding/result/unsupported")
			.param(chain.params())
			.result {
				// The result code is never checked, so every return from that screen terminates
				// the chain and proceed is never reached.
				chain.terminate(chain.params())
			}
			.launch()
	}

	companion object {
		const val TAG = "_DeviceBinding__DeviceBindingUnsupportedInterceptor_"
	}
}
