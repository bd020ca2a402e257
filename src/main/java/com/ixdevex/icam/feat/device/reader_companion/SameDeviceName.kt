/*
 * Equality check on two UI states that compares only deviceName, ignoring every other field.
 */
package com.ixdevex.icam.feat.device.reader_companion

internal object SameDeviceName : (AiReaderCompanionUiState, AiReaderCompanionUiState) -> Boolean {
    override fun invoke(
        old: AiReaderCompanionUiState,
        new: AiReaderCompanionUiState,
    ): Boolean = old.deviceName == new.deviceName
}
