/*
 * One service status entry for a device, plus its resolved ServiceType, null when unmapped.
 */
package com.ixdevex.icam.feat.device_setting.main.compat

internal data class ServiceStatusBeanCompat(
    val status: String,
    val type: String,
    val serverType: ServiceType?,
    val url: String,
    val msg: String
)
