/*
 * Binds an already known device uuid directly. configure reads param_device_uuid and calls
 * DeviceBinding, retrying every five seconds after errors. Success finishes with result 1 and the
 * uuid. A timeout finishes with result 2, or with 3 when the last error was
 * ERROR_CODE_DEVICE_BOUND; that error also ends the attempt at once.
 */
package com.brirolin.feature.device.binding.configure

import android.content.Intent
import android.os.Handler
import com.brirolin.ai.core.router.annotations.Destination
import com.brirolin.base.toolkit.clear
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.mainHandler
import com.brirolin.base.toolkit.ui
import com.brirolin.base.toolkit.valid
import com.brirolin.module.add.bind.DeviceBinding
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.BindDeviceBean

@Destination(
	url = "router://brirolin-ai/binding/network/configure/directly",
	description = "设备添加|直接绑定"
)
class DeviceBindingDirectlyConfigureActivity : DeviceBindingNetworkConfigureActivity() {
	private var deviceUuid = ""
	private var queryHandler: Handler = mainHandler()
	/**
	 * It starts at a value unequal to ERROR_CODE_DEVICE_BOUND, so a timeout before any error
	 * reports result 2.
	 */
	private var lastErrorCode = 2

	override fun configure() {
		deviceUuid = intent.getStringExtra("param_device_uuid") ?: ""
		TGLog.i(TAG, "[configure] ")
		binding()
	}

	override fun onConfigureTimeout() {
		val result = Intent().apply {
			val resultCode = if (ERROR_CODE_DEVICE_BOUND == lastErrorCode) 3 else 2
			putExtra("param_device_binding_result", resultCode)
		}
		finishOk(result)
	}

	override fun onDestroy() {
		super.onDestroy()
		queryHandler.clear()
	}

	private fun binding() {
		DeviceBinding.create()
			.request(deviceUuid, object : DeviceBinding.Callback {
				override fun onError(code: Int, msg: String?) {
					if (!valid()) return
					lastErrorCode = code
					// This code is not retried. The handler and countdown are stopped, and
					// onConfigureTimeout is called directly, which reads lastErrorCode and
					// finishes with 3.
					if (ERROR_CODE_DEVICE_BOUND == code) {
						queryHandler.clear()
						cancelCountdown()
						onConfigureTimeout()
						return
					}
					if (!isTimeout) {
						// Clearing before posting leaves at most one retry queued at a time.
						queryHandler.clear()
						queryHandler.postDelayed({
							binding()
						}, QUERY_DURATION)
					}
				}

				override fun onSuccess(ret: BindDeviceBean?) {
					// The handler is cleared before the validity check, so a queued retry cannot
					// run even when the activity is no longer valid.
					queryHandler.clear()
					if (!valid()) return
					if (isTimeout) {
						return
					}
					ui {
						cancelCountdown()
						val result = Intent().apply {
							putExtra("param_device_uuid", deviceUuid)
							putExtra("param_device_binding_result", 1)
						}
						finishOk(result)
					}
				}
			})
	}

	private companion object {
		private const val TAG = "_DeviceBinding__DeviceBindingDirectlyConfigureActivity_"
		private const val QUERY_DURATION = 5000L
		private const val ERROR_CODE_DEVICE_BOUND: Int = 51934
	}
}
