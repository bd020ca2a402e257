/*
 * Per-device settings record that Moshi serializes. openForeSight defaults to true.
 */
package com.tg.app.activity.device.settings.config

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceConfig(val openForeSight: Boolean = true)
