package com.brirolin.core.sim

/**
 * The carrier of a device's SIM card, by the value the cloud gives in "carrier".
 */
enum class Operator(val value: String) {
    CHINA_MOBILE("cmcc"),
    CHINA_UNICOM("cucc"),
    CHINA_TELECOM("ctcc")
}

/** The carrier of the value (case aside), or null for one not known. */
fun getOperatorByValue(value: String): Operator? =
    Operator.values().firstOrNull { it.value.equals(value.trim(), ignoreCase = true) }
