/*
 * Pushes the view model's current pirConfig for this device through the repository and, on
 * failure, rolls the field and the shown sensitivity back to the passed-in config. The caller must
 * store the new config in pirConfig before calling.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.detection.model.PirConfig
import com.ixdevex.icam.feat.device_setting.R

// On failure the previous PIR config is restored and the user is notified.
internal suspend fun AovBatteryManageViewModel.setPirConfigRequest(oldPirConfig: PirConfig) {
    // Only pirConfig is sent; the argument is used just for rollback.
    when (detectionConfigRepository.setPirConfig(deviceItem.uuid, pirConfig)) {
        is Result.Success -> Unit
        is Result.Failed -> {
            pirConfig = oldPirConfig
            setState(
                state.copy(
                    pirSensitivity = oldPirConfig.sens
                )
            )
            sendUiEffect(
                AovBatteryManageUiEffect.Toast(
                    message = getResStr(R.string.device_name_changed_failure)
                )
            )
        }
    }
    // Reached after both branches, so loading ends on success and failure alike.
    setState(
        state.copy(
            isLoading = false,
        )
    )
}
