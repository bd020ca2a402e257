package com.ixdevex.icam.feat.device_setting.main.compat

/** The kinds of cloud service a settings row can lead to, as the device's type and service type give them. */
internal enum class ServiceType {
    CLOUD,
    AI,
    VIP,
    LEARN,
    CAR,
    UNLIMITED_VIEWING,
}
