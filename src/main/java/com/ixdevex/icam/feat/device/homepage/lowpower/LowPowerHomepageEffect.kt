/*
 * A sealed effect type whose Toast subtype carries a single msg string.
 */
package com.ixdevex.icam.feat.device.homepage.lowpower

sealed class LowPowerHomepageEffect{
    data class Toast(val msg: String): LowPowerHomepageEffect()
}
