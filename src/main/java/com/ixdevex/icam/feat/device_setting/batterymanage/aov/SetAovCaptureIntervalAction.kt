/*
 * Saves a capture interval to the device through the AOV repository. If the result is a failure,
 * it restores the previous config in the view model, re-syncs the shown interval and shows a
 * toast. It then clears the loading flag.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.aov.model.NetworkAovCaptureIntervalConfig
import com.ixdevex.icam.feat.device_setting.R

/**
 * 保存AOV低刷间隔设置
 */
internal class SetAovCaptureIntervalAction(
    private val model: AovBatteryManageViewModel,
    private val interval: Int,
    private val oldAovCaptureIntervalConfig: NetworkAovCaptureIntervalConfig

) {

    suspend operator fun invoke() {
        val result = model.aovRepository.setCaptureIntervalConfig(model.deviceItem.uuid, interval)
        // Only Result.Failed triggers a rollback; any other result leaves the view model's config
        // as it was before the call.
        if (result is Result.Failed) {
            model.captureIntervalConfig = oldAovCaptureIntervalConfig
            model.setState(
                model.state.copy(
                    captureInterval = model.captureIntervalConfig.interval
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
