/*
 * Lists the states the detection screen draws: checking, failed, or succeeded with the measured
 * strength and a cover image path.
 */
package com.ixdevex.icam.feat.device_setting.detection

import com.ixdevex.icam.data.devicemanage.info.model.SignalStrength

sealed class SignalDetectionUiState {
    object Loading : SignalDetectionUiState()
    object Failed : SignalDetectionUiState()

    data class Succeed(
        val result: SignalStrength,
        val coverPath: String,
    ) : SignalDetectionUiState()
}
