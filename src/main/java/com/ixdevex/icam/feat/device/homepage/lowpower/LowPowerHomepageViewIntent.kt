/*
 * Lists the user actions the low-power homepage can report; because the class is sealed, a when
 * over it can cover every case, and the item positions are plain ints that are not range-checked
 * here.
 */
package com.ixdevex.icam.feat.device.homepage.lowpower

sealed class LowPowerHomepageViewIntent {
    object BatteryClick : LowPowerHomepageViewIntent()
    object LiveClick : LowPowerHomepageViewIntent()
    object FullDynamicClick : LowPowerHomepageViewIntent()
    data class ServiceItemClick(val position: Int) : LowPowerHomepageViewIntent()
    data class MessageItemClick(val position: Int) : LowPowerHomepageViewIntent()
    object DeviceDialogClick : LowPowerHomepageViewIntent()
    object DeviceDialogDismiss : LowPowerHomepageViewIntent()
}
