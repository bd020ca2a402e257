/*
 * Saves the humanoid detection setting through the detection config repository. It sends whatever
 * detectConfig the view model holds when invoked, so the new value must be placed there before the
 * call. On failure it restores the old config, re-syncs the switch and shows a toast.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.detection.model.DetectConfig
import com.ixdevex.icam.feat.device_setting.R

/**
 * 保存人形开关
 */
internal class SetDetectionConfigAction(
    private val model: AovBatteryManageViewModel,
    private val oldDetectConfig: DetectConfig
) {

    suspend operator fun invoke() {
        val result = model.detectionConfigRepository.setDetectionConfig(
            model.deviceItem.uuid,
            model.detectConfig
        )
        if (result is Result.Failed) {
            model.detectConfig = oldDetectConfig
            model.setState(
                model.state.copy(
                    aiDetectOpened = model.detectConfig.humanoidDetectOpened
                )
            )
            model.sendUiEffect(
                AovBatteryManageUiEffect.Toast(
                    getResStr(R.string.device_name_changed_failure)
                )
            )
        }

        // Runs on success and failure alike, after any rollback.
        model.setState(model.state.copy(isLoading = false))
    }
}
