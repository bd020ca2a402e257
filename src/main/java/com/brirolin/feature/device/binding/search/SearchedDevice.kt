package com.brirolin.feature.device.binding.search

/**
 * 搜索到的设备.
 *
 * @property name   用于显示的名称
 * @property identity   设备的唯一标识
 */
data class SearchedDevice(
    val name: String = "",
    val identity: String,
)
