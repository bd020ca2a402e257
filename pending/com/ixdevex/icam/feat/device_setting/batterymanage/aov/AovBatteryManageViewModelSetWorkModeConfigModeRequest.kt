/*
 * Writes mWorkModeConfig for this device through workRepository; a failed write resets that field
 * to the given config and redraws the mode selection through updateWorkModeState. The new config
 * must be in mWorkModeConfig before the call.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.work.model.WorkModeConfig
import com.ixdevex.icam.feat.device_setting.R

// On failure the previous work mode is restored and the user is notified.
internal suspend fun AovBatteryManageViewModel.setWorkModeConfigModeRequest(oldWorkModeConfig: WorkModeConfig) {
    when (workRepository.setWorkModeConfig(deviceItem.uuid, mWorkModeConfig)) {
        is Result.Success -> Unit
        is Result.Failed -> {
            // Resetting the field means a later request sends the old mode, not the rejected one.
            mWorkModeConfig = oldWorkModeConfig
            updateWorkModeState(oldWorkModeConfig.mode)
            sendUiEffect(
                AovBatteryManageUiEffect.Toast(
                    message = getResStr(R.string.device_name_changed_failure)
                )
            )
        }
    }
    // Clears loading whichever branch ran.
    setState(
        state.copy(
            isLoading = false,
        )
    )
}
