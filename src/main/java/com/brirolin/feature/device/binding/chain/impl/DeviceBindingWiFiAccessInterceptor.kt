/*
 * Sends the searched device identity to the Wi-Fi join screen as its ssid parameter. It then
 * continues the chain on RESULT_OK and terminates it on any other result code.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.tg.appcommon.android.TGLog

/**
 * Join WiFi For AP
 */
class DeviceBindingWiFiAccessInterceptor : DeviceBindingInterceptor {
	override fun intercept(chain: Chain) {
		TGLog.i(TAG, "[intercept] join wifi")
		// If the identity is absent from params, an empty string is sent as the ssid rather than
		// null.
		Router.from(chain.context())
			.to("router://brirolin-ai/binding/wifi/join")
			.param(SSID_KEY, chain.params().getString("param_searched_device_identity") ?: "")
			.result {
				// A cancelled screen or any other non-OK code ends the chain, and params pass on
				// unchanged either way.
				if (it.resultCode == Activity.RESULT_OK) {
					TGLog.i(TAG, "[onActivityResult] Join WIFI OK")
					chain.proceed(chain.params())
				} else {
					TGLog.i(TAG, "[onActivityResult] Join WIFI FAILED")
					chain.terminate(chain.params())
				}
			}
			.launch()
	}

	companion object {
		const val TAG = "_DeviceBinding__DeviceBindingApSearchInterceptor_"
		const val SSID_KEY = "ssid"
	}
}
