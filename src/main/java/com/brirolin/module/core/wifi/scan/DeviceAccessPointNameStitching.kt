/*
 * Turns a device id into its access point name by delegating to the replaceable transform, then
 * logs both the id and the result.
 */
package com.brirolin.module.core.wifi.scan

import com.tg.appcommon.android.TGLog

object DeviceAccessPointNameStitching {

    private const val TAG = "DeviceAccessPointNameStitching_"

    /**
     * Assigning another Transform changes the rule for every later parse call.
     */
    var transform: Transform = Default()

    interface Transform {

        fun parse(deviceId: String): String
    }

    fun parse(deviceId: String): String {
        val ret = transform.parse(deviceId)
        TGLog.i(TAG, "[parse] deviceId = $deviceId, ret = $ret")
        return ret
    }

    // 默认规则固定使用 "AICAM" 前缀，不受 ApScanConfiguration.configure 影响
    class Default : Transform {
        override fun parse(deviceId: String): String {
            // The check has no underscore, so "AICAM123" is returned as it is, while "123" becomes
            // "AICAM_123".
            if (deviceId.startsWith("AICAM")) {
                return deviceId
            }
            return "AICAM_" + deviceId
        }
    }
}
