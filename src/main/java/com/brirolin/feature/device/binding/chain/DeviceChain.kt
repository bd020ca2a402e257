/*
 * Chooses a fixed sequence of binding interceptors from the bind type string in the launch bundle,
 * then starts a DeviceChainImpl at the first entry. List order is run order, because the chain
 * walks the list by index and each step moves on through proceed. Each build method creates a
 * fresh list with new interceptor instances on every call. Every flow except the scan-QR and
 * unsupported ones starts with DeviceBindingPrepareInterceptor and ends with
 * DeviceBindingResultInterceptor; those two lists hold a single step.
 */
package com.brirolin.feature.device.binding.chain

import android.content.Context
import android.os.Bundle

import com.brirolin.feature.device.binding.chain.impl.DeviceBindingApConfigureInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingApSearchInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingDirectlyConfigureInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingPermissionInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingPrepareInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingQrcodeDisplayInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingQrcodeScanInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingResultInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingReverseQrcodeConfigureInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingUnsupportedInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingWiFiAccessInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingWiFiSelectInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingWiredSearchInterceptor

object DeviceChain {

    fun launch(context: Context, params: Bundle) {
        // A missing key becomes an empty string, which matches no case, so a bundle without
        // param_bind_type runs the unsupported list.
        val bindType = params.getString("param_bind_type") ?: ""
        val interceptors = when (bindType) {
            "way_scan_qrcode" -> buildScanQrcodeInterceptors()
            "way_reverse_qrcode" -> buildReverseQrcodeInterceptors()
            "way_wired" -> buildWiredInterceptors()
            "way_ap" -> buildApInterceptors()
            "way_direct" -> buildDirectInterceptors()
            else -> buildUnsupportedInterceptors()
        }
        // The same bundle is kept as the launch params and passed to the first proceed; the
        // default index 0 makes the first interceptor in the list run first.
        DeviceChainImpl(context, params, interceptors).proceed(params)
    }

    /**
     * The direct flow has no search step, so configuration runs straight after preparation.
     */
    fun buildDirectInterceptors(): MutableList<DeviceBindingInterceptor> {
        val interceptors = mutableListOf<DeviceBindingInterceptor>()
        interceptors.add(DeviceBindingPrepareInterceptor())
        interceptors.add(DeviceBindingDirectlyConfigureInterceptor())
        interceptors.add(DeviceBindingResultInterceptor())

        return interceptors
    }

    fun buildUnsupportedInterceptors(): MutableList<DeviceBindingInterceptor> {
        val interceptors = mutableListOf<DeviceBindingInterceptor>()
        interceptors.add(DeviceBindingUnsupportedInterceptor())

        return interceptors
    }

    /**
     * The wired flow is the direct flow with a wired search step inserted before configuration.
     */
    fun buildWiredInterceptors(): MutableList<DeviceBindingInterceptor> {
        val interceptors = mutableListOf<DeviceBindingInterceptor>()
        interceptors.add(DeviceBindingPrepareInterceptor())
        interceptors.add(DeviceBindingWiredSearchInterceptor())
        interceptors.add(DeviceBindingDirectlyConfigureInterceptor())
        interceptors.add(DeviceBindingResultInterceptor())

        return interceptors
    }

    /**
     * The AP flow runs the permission step before AP search, and Wi-Fi select then Wi-Fi access
     * before AP configuration.
     */
    fun buildApInterceptors(): List<DeviceBindingInterceptor> {
        val interceptors = mutableListOf<DeviceBindingInterceptor>()
        interceptors.add(DeviceBindingPrepareInterceptor())
        interceptors.add(DeviceBindingPermissionInterceptor())
        interceptors.add(DeviceBindingApSearchInterceptor())
        interceptors.add(DeviceBindingWiFiSelectInterceptor())
        interceptors.add(DeviceBindingWiFiAccessInterceptor())
        interceptors.add(DeviceBindingApConfigureInterceptor())
        interceptors.add(DeviceBindingResultInterceptor())

        return interceptors
    }

    /**
     * The scan-QR flow is the scan step alone, with no prepare or result step in this list.
     */
    fun buildScanQrcodeInterceptors(): List<DeviceBindingInterceptor> {
        val interceptors = mutableListOf<DeviceBindingInterceptor>()
        interceptors.add(DeviceBindingQrcodeScanInterceptor())

        return interceptors
    }

    /**
     * The reverse-QR flow runs Wi-Fi select before the QR display step and has no search step.
     */
    fun buildReverseQrcodeInterceptors(): List<DeviceBindingInterceptor> {
        val interceptors = mutableListOf<DeviceBindingInterceptor>()
        interceptors.add(DeviceBindingPrepareInterceptor())
        interceptors.add(DeviceBindingPermissionInterceptor())
        interceptors.add(DeviceBindingWiFiSelectInterceptor())
        interceptors.add(DeviceBindingQrcodeDisplayInterceptor())
        interceptors.add(DeviceBindingReverseQrcodeConfigureInterceptor())
        interceptors.add(DeviceBindingResultInterceptor())

        return interceptors
    }
}
