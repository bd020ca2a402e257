/*
 * Shows the Wi-Fi select screen with the chain params, merges the extras it returns into those
 * params and proceeds; any non-OK result terminates the chain.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor

/**
 * To Input WiFi SSID & Password for AP
 */
class DeviceBindingWiFiSelectInterceptor : DeviceBindingInterceptor {
	override fun intercept(chain: Chain) {
		Router.from(chain.context())
			.to("router://brirolin-ai/binding/wifi/select")
			.param(chain.params())
			.result {
				if (it.resultCode == Activity.RESULT_OK) {
					// Returned extras overwrite same-named keys, and with no extras the chain
					// proceeds with params unchanged.
					it.data?.extras?.let { b -> chain.params().putAll(b) }
					chain.proceed(chain.params())
				} else {
					chain.terminate(chain.params())
				}
			}
			.launch()
	}

	companion object {
		const val TAG = "_DeviceBinding__DeviceBindingApSearchInterceptor_"
	}
}
