/*
 * Handles a screen result as an (ActivityResult) -> Unit callback. On RESULT_OK it copies the
 * extras into the chain params and proceeds; otherwise it terminates the chain.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.ActivityResult
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor

internal class DeviceBindingWiredSearchResult(
	private val chain: DeviceBindingInterceptor.Chain
) : (ActivityResult) -> Unit {
	override fun invoke(ret: ActivityResult) {
		if (ret.resultCode == Activity.RESULT_OK) {
			ret.data?.extras?.let {
				chain.params().putAll(it)
				val identity =
					it.getString("param_searched_device_identity") ?: ""
				// The identity is copied to param_device_uuid, or an empty string if it is absent;
				// without extras neither key is written, yet the chain still proceeds.
				chain.params().putString("param_device_uuid", identity)
			}
			chain.proceed(chain.params())
		} else {
			chain.terminate(chain.params())
		}
	}
}
