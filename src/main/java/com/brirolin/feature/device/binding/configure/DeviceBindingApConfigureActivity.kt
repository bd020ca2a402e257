/*
 * Runs AP network configuration. configure reads the device identity and chosen Wi-Fi credentials
 * from the intent and sends them through DeviceApNetworkConfigure, which hands back a bind token.
 * That token is polled with DeviceMatchQuery every five seconds until a match arrives, and the
 * match finishes the screen with result 1 and the device uuid. A configure failure or the base
 * class timeout finishes with result 2. queryHandler holds every pending poll and is cleared on
 * success and in onDestroy.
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
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.module.add.configure.DeviceApNetworkConfigure
import com.brirolin.module.add.match.DeviceMatchQuery
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.DeviceMatchBean

@Destination(
	url = "router://brirolin-ai/binding/network/configure/ap",
	description = "设备添加|AP配网"
)
class DeviceBindingApConfigureActivity : DeviceBindingNetworkConfigureActivity() {
	/**
	 * This stays null until connectDeviceAp runs and is kept so that onDestroy can release it.
	 */
	private var deviceApNetworkConfigure: DeviceApNetworkConfigure? = null
	/**
	 * It is set only from a non-null success token, and query sends it unchanged.
	 */
	private var bindToken = ""
	private var searchedDeviceIdentity = ""
	private var selectedWiFiSsid = ""
	private var selectedWiFiPwd = ""
	private val queryHandler: Handler = mainHandler()

	override fun configure() {
		searchedDeviceIdentity = intent.getStringExtra("param_searched_device_identity") ?: ""
		selectedWiFiSsid = intent.getStringExtra("param_selected_wifi_ssid") ?: ""
		selectedWiFiPwd = intent.getStringExtra("param_selected_wifi_password") ?: ""
		TGLog.i(TAG, "[configure] searchedDeviceIdentity = $searchedDeviceIdentity")
		connectDeviceAp()
	}

	override fun onDestroy() {
		super.onDestroy()
		// Releasing the configurator and clearing queued polls keeps any query from starting after
		// the activity is gone.
		deviceApNetworkConfigure?.destroy()
		queryHandler.clear()
	}

	override fun onConfigureTimeout() {
		val result = Intent().apply {
			putExtra("param_device_binding_result", 2)
		}
		finishOk(result)
	}

	private fun connectDeviceAp() {
		TGLog.i(TAG, "[connectDeviceAp] ")
		deviceApNetworkConfigure = DeviceApNetworkConfigure.create(
			this@DeviceBindingApConfigureActivity,
			HttpConfigurations.getInstance().userId(),
			searchedDeviceIdentity,
			null,
			selectedWiFiSsid,
			selectedWiFiPwd,
			object : DeviceApNetworkConfigure.Callback {
				override fun onSuccess(token: String?) {
					TGLog.i(TAG, "[connectDeviceAp][onSuccess] token = $token")
					// A null token schedules no poll, which leaves the screen to the timeout path.
					token?.let {
						bindToken = it
						// The first poll runs QUERY_DURATION (5000 ms) after the token arrives,
						// not at once.
						queryHandler.postDelayed({
							query()
						}, QUERY_DURATION)
					}
				}

				override fun onFailed(errorCode: Int) {
					TGLog.i(TAG, "[connectDeviceAp][onFailed] errorCode = $errorCode")
					val result = Intent().apply {
						putExtra("param_device_binding_result", 2)
					}
					finishOk(result)
				}
			}
		)
		deviceApNetworkConfigure?.send()
	}

	private fun query() {
		TGLog.i(TAG, "[query] bindToken = $bindToken")
		DeviceMatchQuery.create()
			.request(bindToken, object : DeviceMatchQuery.Callback {
				override fun onSuccess(match: DeviceMatchBean?) {
					// A reply that arrives after the activity stops being valid, or after the
					// timeout has already finished it, is dropped so the screen does not finish a
					// second time.
					if (!valid()) return
					if (isTimeout) {
						return
					}
					// Cancelling the countdown and clearing the handler on the UI thread keeps the
					// timeout and any queued poll from also running after this result.
					ui {
						// A null match still finishes as result 1, with an empty uuid.
						val uuid = match?.uuid ?: ""
						TGLog.i(TAG, "[query][onSuccess] uuid = $uuid")
						cancelCountdown()
						queryHandler.clear()
						val result = Intent().apply {
							putExtra("param_device_uuid", uuid)
							putExtra("param_device_binding_result", 1)
						}
						finishOk(result)
					}
				}

				override fun onError(code: Int, msg: String?) {
					if (!valid()) return
					TGLog.i(TAG, "[query][onError] code = $code =, msg = $msg")
					// Every error queues the same query again after 5 s with no retry limit, and
					// retries go on until a match arrives or onDestroy clears the handler.
					queryHandler.postDelayed({
						query()
					}, QUERY_DURATION)
				}
			})
	}

	private companion object {
		private const val TAG = "_DeviceBinding__DeviceBindingApConfigureActivity_"
		private const val QUERY_DURATION = 5000L
	}
}
