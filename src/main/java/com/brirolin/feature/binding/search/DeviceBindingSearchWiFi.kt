/*
 * Repeatedly reads the phone's Wi-Fi scan results and reports the SSIDs that the matching rule
 * accepts until a timeout ends the run. start clears pending callbacks, arms the timeout and scans
 * at once. Each scan reschedules itself after RETRY_DELAY, and stop removes both callbacks without
 * touching the Wi-Fi hardware.
 */
package com.brirolin.feature.binding.search

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.tg.appcommon.android.TGLog
import com.tg.appcommon.android.TGWifiUtil

open class DeviceBindingSearchWiFi(private val context: Context,
                                   private val listener: Consumer<Resp<MutableList<String>>>): DeviceBindingSearch {
    var matchingRule: MatchingRule? = DefaultWiFiMatchingRule()
    private val retryHandler = Handler(Looper.getMainLooper())
    private val timeoutHandler = Handler(Looper.getMainLooper())
    var duration: Long = DEFAULT_DURATION
    /**
     * Replaced rather than appended on every scan, so it holds only the latest matching SSIDs and
     * the timeout check sees only the last scan.
     */
    private val foundSsids = mutableListOf<String>()

    private val onRetry = Runnable {
        startScan()
    }

    private val onTimeout = Runnable {
        TGLog.i(TAG, "[time-out] ")
        stop()
        if (foundSsids.size < 1) {
            TGLog.i(TAG, "[time-out] nothing searched")
            listener.accept(Resp.error(6, "nothing searched"))
        }
    }

    override fun start() {
        stop()
        timeoutHandler.postDelayed(onTimeout, duration)
        startScan()
    }

    override fun stop() {
        timeoutHandler.removeCallbacksAndMessages(null)
        retryHandler.removeCallbacksAndMessages(null)
    }

    private fun startScan() {
        val wifiManager = (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)
        TGLog.i("DeviceBindingSearchWiFi_", "[start] isWifiEnabled() = ${wifiManager.isWifiEnabled}")
        if (wifiManager.isWifiEnabled) {
            wifiManager.startScan()
            val ssids: MutableList<String> = mutableListOf()
            TGWifiUtil.noSameName(TGWifiUtil.getWifiScanResult(context))?.forEach { result ->
                TGLog.i("DeviceBindingSearchWiFi_", "[start] SSID = $result")
                var match = true
                matchingRule?.let {
                    match = it.match(result.SSID)
                }
                // Empty SSIDs are dropped even when the rule is null or would accept them.
                if (!TextUtils.isEmpty(result.SSID) && match) {
                    ssids.add(result.SSID)
                }
            }
            foundSsids.clear()
            foundSsids.addAll(ssids)
            if (ssids.size > 0) {
                listener.accept(Resp.success(foundSsids))
            }
            // With the defaults, scans run at 0, 3, 6 and 9 s before the 10 s timeout cancels the
            // next one.
            retryHandler.postDelayed(onRetry, RETRY_DELAY)
        } else {
            // Code 7 is reported and stop cancels the timeout, so no timeout error follows.
            listener.accept(Resp.error(7, "wifi not enabled"))
            stop()
        }
    }

    companion object {
        private const val TAG = "DeviceBindingSearchWiFi_"
        private const val RETRY_DELAY = 3000L
        private const val DEFAULT_DURATION = 10_000L
    }
}
