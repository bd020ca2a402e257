package com.brirolin.feature.device.binding.search

/**
 * The user picked a device from the search results.
 */
interface OnSearchedDeviceSelected {
    fun onSelected(device: SearchedDevice)
}
