package com.brirolin.feature.device.binding.search

import com.brirolin.ai.core.router.annotations.Destination
import com.brirolin.module.add.lan.DeviceLanSearch

/**
 * Wired devices on the phone's network, found by the LAN search the add flow uses; a picked one
 * goes back to the chain as its identity (the base class does that).
 */
@Destination(description = "设备添加|有线设备搜索", url = "router://brirolin-ai/binding/search/wired")
class DeviceBindingWiredSearchActivity : DeviceBindingSearchActivity() {

    private var lanSearch: DeviceLanSearch? = null

    override fun onDestroy() {
        super.onDestroy()
        lanSearch?.stop()
    }

    override fun search() {
        super.search()
        lanSearch = DeviceLanSearch.create(this, object : DeviceLanSearch.Callback {
            override fun onRefresh(snList: List<String>) {
                refresh(result = snList.map { SearchedDevice(identity = it) })
            }

            override fun onSearchTimeout() {
                this@DeviceBindingWiredSearchActivity.onSearchTimeout()
            }
        })
        lanSearch?.start()
    }
}
