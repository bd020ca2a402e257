/*
 * Saves the AOV event firing interval through the AOV repository. If the result is a failure, it
 * restores the old config in the view model, re-syncs the shown interval and shows a toast. It
 * then clears the loading flag.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.aov.model.NetworkEventFiringIntervalConfig
import com.ixdevex.icam.feat.device_setting.R

/**
 * 保存AOV事件打包间隔设置
 */
internal class SetEventFiringIntervalAction(
    private val model: AovBatteryManageViewModel,
    private val interval: Int,
    private val oldEventFiringIntervalConfig: NetworkEventFiringIntervalConfig
) {

    suspend operator fun invoke() {
        val result = model.aovRepository.setEventFiringIntervalConfig(
            model.deviceItem.uuid,
            interval
        )
        if (result is Result.Failed) {
            model.eventFiringIntervalConfig = oldEventFiringIntervalConfig
            model.setState(
                model.state.copy(
                    eventFiringInterval = model.eventFiringIntervalConfig.interval
                )
            )
            model.sendUiEffect(
                AovBatteryManageUiEffect.Toast(
                    getResStr(R.string.device_name_changed_failure)
                )
            )
        }

        // Runs on both paths, after any rollback, so loading ends whether or not the save
        // succeeded.
        model.setState(model.state.copy(isLoading = false))
    }
}
