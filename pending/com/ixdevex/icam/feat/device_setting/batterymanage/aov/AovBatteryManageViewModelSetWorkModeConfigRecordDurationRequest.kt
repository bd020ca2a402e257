/*
 * Sends the whole mWorkModeConfig for this device through the same setWorkModeConfig call the mode
 * request uses, so every field of the config is written, not only the duration. If that fails, the
 * field and the displayed maximumRecordingDuration are restored from the passed-in config.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.work.model.WorkModeConfig
import com.ixdevex.icam.feat.device_setting.R

// On failure the previous record duration is restored and the user is notified.
internal suspend fun AovBatteryManageViewModel.setWorkModeConfigRecordDurationRequest(oldWorkModeConfig: WorkModeConfig) {
    when (workRepository.setWorkModeConfig(deviceItem.uuid, mWorkModeConfig)) {
        is Result.Success -> Unit
        is Result.Failed -> {
            mWorkModeConfig = oldWorkModeConfig
            setState(
                state.copy(
                    maximumRecordingDuration = oldWorkModeConfig.recordDuration
                )
            )
            sendUiEffect(
                AovBatteryManageUiEffect.Toast(
                    message = getResStr(R.string.device_name_changed_failure)
                )
            )
        }
    }
    // Clears loading whichever branch ran, so a failed write still leaves the screen usable.
    setState(
        state.copy(
            isLoading = false,
        )
    )
}
