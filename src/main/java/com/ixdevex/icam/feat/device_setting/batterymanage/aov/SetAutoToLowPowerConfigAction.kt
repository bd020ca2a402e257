/*
 * Saves the automatic switch to low power setting through the AOV repository. If the result is a
 * failure, it puts the old config back in the view model, re-syncs both the enabled flag and the
 * ratio in the UI state, and shows a toast.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.aov.model.NetworkAutoToLowPowerConfig
import com.ixdevex.icam.feat.device_setting.R

/**
 * 保存自动切换设置
 */
internal class SetAutoToLowPowerConfigAction(
    private val model: AovBatteryManageViewModel,
    private val config: NetworkAutoToLowPowerConfig,
    private val oldAutoToLowPowerConfig: NetworkAutoToLowPowerConfig
) {

    suspend operator fun invoke() {
        val result = model.aovRepository.setAutoToLowPowerConfig(model.deviceItem.uuid, config)
        if (result is Result.Failed) {
            model.autoToLowPowerConfig = oldAutoToLowPowerConfig
            // Both state fields are read from the restored config, so the switch and the ratio
            // shown stay in step with it.
            model.setState(
                model.state.copy(
                    autoToLowPower = model.autoToLowPowerConfig.isEnabled,
                    autoToLowPowerRatio = model.autoToLowPowerConfig.ratio
                )
            )
            model.sendUiEffect(
                AovBatteryManageUiEffect.Toast(
                    getResStr(R.string.device_name_changed_failure)
                )
            )
        }

        model.setState(model.state.copy(isLoading = false))
    }
}
