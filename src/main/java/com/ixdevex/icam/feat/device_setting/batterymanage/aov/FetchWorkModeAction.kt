/*
 * Invoking it simply delegates the work mode fetch to the view model.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

/**
 * 拉取工作模式
 */
internal class FetchWorkModeAction(private val model: AovBatteryManageViewModel) {

    suspend operator fun invoke() {
        model.getWorkModeConfig()
    }
}
