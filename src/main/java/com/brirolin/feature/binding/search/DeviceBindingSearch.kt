package com.brirolin.feature.binding.search

/**
 * A search for devices to bind (on the local network, by Bluetooth or Wi-Fi scan).
 */
interface DeviceBindingSearch {
    fun start()

    fun stop()
}
