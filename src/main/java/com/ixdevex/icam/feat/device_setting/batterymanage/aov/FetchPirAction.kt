/*
 * Invoking it simply delegates the PIR configuration fetch to the view model.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

/**
 * 拉取 PIR 配置
 */
internal class FetchPirAction(private val model: AovBatteryManageViewModel) {

    suspend operator fun invoke() {
        model.getPirConfig()
    }
}
