/*
 * Searches for device access points. The base screen calls search(), which creates a
 * DeviceApScanner that keeps only APs matching the configured name prefix. Each reported AP's SSID
 * becomes a SearchedDevice passed to refresh(). Scanner errors go to the timeout handling, and
 * onDestroy stops the scan.
 */
package com.brirolin.feature.device.binding.search

import android.annotation.SuppressLint
import android.net.wifi.ScanResult
import com.brirolin.ai.core.router.annotations.Destination
import com.brirolin.base.toolkit.Tips
import com.brirolin.module.add.ap.DefaultApMatchRule
import com.brirolin.module.add.ap.DeviceApScanner
import com.brirolin.module.core.wifi.scan.ApScanConfiguration

/**
 * AP 设备扫描
 *
 */
@Destination(description = "设备添加|AP设备搜索", url = "router://brirolin-ai/binding/search/ap")
class DeviceBindingApSearchActivity : DeviceBindingSearchActivity() {

    /**
     * Stays null until search() runs, so the safe call in onDestroy does nothing when no scan was
     * started.
     */
    private var scanner: DeviceApScanner? = null

    override fun onDestroy() {
        super.onDestroy()
        scanner?.stopScan()
    }

    override fun onSearchTimeout() {
        super.onSearchTimeout()
        // This tip appears after the base class's own timeout tip, because super runs first.
        Tips.show("没搜到！！！")
    }

    @SuppressLint("MissingPermission")
    override fun search() {
        super.search()
        scanner = DeviceApScanner.create(
            this,
            DefaultApMatchRule(ApScanConfiguration.apNamePrefix()),
            object : DeviceApScanner.Callback {
                override fun onWiFiRefresh(wifiList: List<ScanResult>?) {
                    // ignored
                }

                override fun onError(code: Int) {
                    onSearchTimeout()
                }

                override fun onDeviceApRefresh(apList: List<ScanResult>?) {
                    val list = mutableListOf<SearchedDevice>()
                    // A null list gives an empty result. Only the SSID is kept, so name stays
                    // empty and the adapter shows the SSID as the row title.
                    apList?.forEach { device ->
                        list.add(SearchedDevice(identity = device.SSID))
                    }
                    refresh(result = list)
                }

                override fun onFinish() {
                }

            })
        scanner?.setMaxScanCount(Int.MAX_VALUE)
        scanner?.startScan()
    }
}
